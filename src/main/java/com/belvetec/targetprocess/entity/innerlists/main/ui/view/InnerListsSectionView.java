/*
 * Stacks inner-list rows for one entity vertically; addInnerListItemView is called once per list
 * type after the entity id, type and callback are set. When a row is added to an empty section, a
 * divider goes above it, and its size comes from the topDivider XML attribute. Clicking a row
 * builds an InnerListData from the entity fields as they are at click time and hands the fragment
 * chosen by InnerListUtils to the callback. The rows can be read back as a set of types and
 * refreshed from a counter map.
 */
package com.belvetec.targetprocess.entity.innerlists.main.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.innerlists.main.model.InnerListData;
import com.belvetec.targetprocess.entity.innerlists.main.util.InnerListUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class InnerListsSectionView extends LinearLayout {

    /**
     * These are the values of the topDivider attribute: NORMAL selects the regular divider layout,
     * and any other value selects the large one.
     */
    public static final int NORMAL = 0;
    public static final int LARGE = 1;

    private final LayoutInflater mInflater;

    private long mEntityId;
    private String mEntityType;

    private int mTopDivider = NORMAL;

    private Callback mCallback;

    public InnerListsSectionView(Context context) {
        this(context, null, 0);
    }

    public InnerListsSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before the inflater is created, which works because initWithAttributes
     * does not use mInflater.
     */
    public InnerListsSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithAttributes(context, attrs);
        mInflater = LayoutInflater.from(getContext());

        setOrientation(VERTICAL);
    }

    private void initWithAttributes(Context context, AttributeSet attrs) {
        // Instances created in code have no attributes, so the divider stays NORMAL.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InnerListSectionView, 0, 0);

        // index 0 of the styleable holds the top divider size
        if (typedArray.hasValue(R.styleable.InnerListSectionView_topDivider))
            mTopDivider = typedArray
                    .getInt(R.styleable.InnerListSectionView_topDivider, NORMAL);

        typedArray.recycle();
    }

    public void setEntityId(long entityId) {
        mEntityId = entityId;
    }

    public void setEntityType(String entityType) {
        mEntityType = entityType;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void addInnerListItemView(final String innerListType, @Nullable Integer count, final boolean isQuickAddAvailable) {
        InnerListItemView innerListItemView = new InnerListItemView(getContext());
        innerListItemView.setInnerListType(innerListType);
        // The listener reads mEntityId, mEntityType and mCallback when clicked, so setters called
        // after rows are added still take effect. With no callback set, the click does nothing.
        innerListItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.showFragment(InnerListUtils.resolveInnerListFragment(new InnerListData(mEntityId, mEntityType, innerListType, isQuickAddAvailable)));
                }
            }
        });

        // A null count leaves the count text as the layout inflated it.
        if (count != null) {
            innerListItemView.setCount(count);
        }

        // The divider is added only to an empty section, so it sits above the first row. After
        // removeAllItems, the next row added gets a new divider.
        if (getChildCount() == 0) {
            addView(mInflater.inflate(mTopDivider == NORMAL ? R.layout.view_divider
                    : R.layout.view_divider_large, this, false));
        }
        addView(innerListItemView);
    }

    /**
     * This also removes the divider.
     */
    public void removeAllItems() {
        removeAllViews();
    }

    /**
     * The divider is skipped, and rows sharing a type collapse into one entry.
     */
    public Set<String> getInnerListTypes() {
        Set<String> itemTypes = new HashSet<>();

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof InnerListItemView) {
                itemTypes.add(((InnerListItemView) view).getInnerListType());
            }
        }
        return itemTypes;
    }

    /**
     * Types missing from the map show 0. The divider is left untouched and rows keep their order.
     */
    public void updateInnerListCounters(HashMap<String, Integer> entityCounters) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof InnerListItemView) {
                InnerListItemView listItemView = (InnerListItemView) view;
                listItemView.setCount(entityCounters.containsKey(listItemView.getInnerListType()) ? entityCounters.get(listItemView.getInnerListType()) : 0);
            }
        }
    }

    public interface Callback {

        void showFragment(Fragment fragment);

    }

}
