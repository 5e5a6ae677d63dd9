/*
 * Shows one row of an entity's inner list: a title and a count, inflated from a layout into this
 * frame. Setting the inner list type stores the key and derives both the title text and the title
 * colour from it through InnerListUtils and EntityUtils. The count is set separately and keeps its
 * value until setCount is called again.
 */
package com.belvetec.targetprocess.entity.innerlists.main.ui.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.innerlists.main.util.InnerListUtils;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

public class InnerListItemView extends FrameLayout {

    private TextView mTitleView;
    private TextView mCountView;

    /**
     * The raw list key, such as "Bugs". The section view reads it back to build click data and to
     * match counters.
     */
    private String mInnerListType;

    public InnerListItemView(Context context) {
        this(context, null, 0);
    }

    /**
     * The children are inflated here, so both text views exist before any setter can run.
     */
    public InnerListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews();
    }

    public String getInnerListType() {
        return mInnerListType;
    }

    public void setCount(int count) {
        mCountView.setText(String.valueOf(count));
    }

    public void setInnerListType(String innerListType) {
        mInnerListType = innerListType;

        // An unknown key yields the key itself as the title and an empty entity type for the
        // colour lookup.
        setTitle(InnerListUtils.resolveInnerListTitle(getContext(), innerListType));
        setTitleColor(EntityUtils.resolveEntityColorByType(InnerListUtils.resolveEntityType(innerListType)));
    }

    private void findViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_inner_list_item, this);

        mTitleView = (TextView) findViewById(R.id.view_inner_list_title);
        mCountView = (TextView) findViewById(R.id.view_inner_list_count);
    }

    private void setTitle(String title) {
        mTitleView.setText(title);
    }

    private void setTitleColor(@ColorInt int color) {
        mTitleView.setTextColor(color);
    }

}
