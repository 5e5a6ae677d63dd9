/*
 * Presents a horizontally scrollable row of radio buttons, one per entity type, and reports the
 * user's choice through a callback. The layout is inflated in the constructor, then
 * buildEntityTypeGroupFromTemplate replaces the buttons with one EntityTypeView per template,
 * using each template's resource name as its type. Checking a button, whether by a tap or by
 * selectEntityByType, goes through the RadioGroup listener to the callback, so a caller should set
 * the callback before selecting. selectEntityByType also scrolls the chosen button into view.
 */
package com.belvetec.targetprocess.entity.main.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.quickadd.base.model.DataTemplate;

import java.util.ArrayList;

public class EntityTypeGroupView extends FrameLayout implements RadioGroup.OnCheckedChangeListener {
    private LayoutInflater mInflater;

    private HorizontalScrollView mScrollView;
    private RadioGroup mGroupView;

    private SelectEntityTypeCallback mCallback;

    public interface SelectEntityTypeCallback {
        void onEntityTypeSelected(String type);
    }

    public EntityTypeGroupView(@NonNull Context context) {
        this(context, null, 0);
    }

    public EntityTypeGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntityTypeGroupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(getContext());

        // findViews must run before init, because init attaches the listener to the group view
        // that findViews looks up.
        findViews();

        init();
    }

    private void findViews() {
        mInflater.inflate(R.layout.view_entity_type_group, this);

        mGroupView = findViewById(R.id.group_container);
        mScrollView = findViewById(R.id.group_scroll_view);
    }

    private void init() {
        mGroupView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The checked id comes from the RadioGroup, so the lookup finds one of the EntityTypeView
        // children added by buildEntityTypeGroupFromTemplate, and the callback receives that
        // child's stored type string.
        EntityTypeView selectedRadioButton = group.findViewById(checkedId);
        if (mCallback != null) {
            mCallback.onEntityTypeSelected(selectedRadioButton.getEntityType());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returns early while the group is still unassigned, which is the case until findViews has
        // run in the constructor.
        if (mGroupView == null) return;

        // Only the child buttons change their enabled state, one by one.
        for (int i = 0; i < mGroupView.getChildCount(); ++i) {
            mGroupView.getChildAt(i).setEnabled(enabled);
        }
    }

    public void setCallback(EntityTypeGroupView.SelectEntityTypeCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void buildEntityTypeGroupFromTemplate(ArrayList<DataTemplate> templates) {
        // Clears the previous buttons so that repeated calls rebuild the group instead of
        // appending to it; an empty list leaves the group empty.
        mGroupView.removeAllViews();
        for (DataTemplate template : templates) {
            // Inflated with attachToRoot false so that the returned view is the EntityTypeView
            // itself, which is then added explicitly.
            EntityTypeView entityTypeView = (EntityTypeView) mInflater.inflate(R.layout.view_entity_type_selector, mGroupView, false);
            entityTypeView.setEntityType(template.resource.name);
            entityTypeView.setChecked(false);
            mGroupView.addView(entityTypeView);
        }
    }

    public void selectEntityByType(String type) {
        for (int i = 0; i < mGroupView.getChildCount(); ++i) {
            // Matching ignores case and stops at the first match; if no child matches, nothing is
            // checked and no scroll happens.
            if (!(mGroupView.getChildAt(i) instanceof EntityTypeView)) continue;
            EntityTypeView view = (EntityTypeView) mGroupView.getChildAt(i);
            if (type.equalsIgnoreCase(view.getEntityType())) {
                // Checking the button fires onCheckedChanged, so the callback also runs for a
                // programmatic selection.
                view.setChecked(true);
                scrollToSelectedView(view);
                return;
            }
        }
    }

    private void scrollToSelectedView(final EntityTypeView view) {
        // Posted so the scroll runs after pending layout, when the button's left coordinate is
        // known. Subtracting padding_big leaves a margin before the button, so a button at left
        // 400 px with a 16 px padding scrolls to 384.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollTo(view.getLeft() - getResources().getDimensionPixelSize(R.dimen.padding_big), 0);
            }
        });
    }

}
