/*
 * Horizontally scrolling strip of filter chips. It wraps one horizontal LinearLayout, adds
 * FilterItemView instances to it, collects their current filters in display order and passes the
 * enabled state down to every child.
 */
package com.belvetec.targetprocess.search.filter.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.belvetec.targetprocess.search.filter.model.Filter;

import java.util.ArrayList;

public class FilterView extends HorizontalScrollView {

    private LinearLayout mContainer;

    public FilterView(Context context) {
        super(context);
        init();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView takes a single direct child, so chips go into this container
        // instead of the scroll view itself.
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer);
    }

    public void addFilter(FilterItemView view) {
        mContainer.addView(view);
    }

    /**
     * Returns a new list in child order, skipping any child that is not a FilterItemView. With no
     * chips, the list is empty.
     */
    public ArrayList<Filter> getFilters() {
        ArrayList<Filter> filters = new ArrayList<>();
        for (int i = 0, count = mContainer.getChildCount(); i < count; ++i) {
            View itemView = mContainer.getChildAt(i);
            if (itemView instanceof FilterItemView) {
                filters.add(((FilterItemView) itemView).getFilter());
            }
        }
        return filters;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mContainer.setEnabled(enabled);
        // Each child is set as well, since a parent's setEnabled does not reach its children.
        // FilterItemView then passes the state on to its title and clear button.
        for (int i = 0, count = mContainer.getChildCount(); i < count; ++i) {
            View itemView = mContainer.getChildAt(i);
            itemView.setEnabled(enabled);
        }
    }

}
