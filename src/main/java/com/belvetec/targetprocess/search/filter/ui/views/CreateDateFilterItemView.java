/*
 * Filter chip for the creation-date filter. It supplies an empty CreateDateFilter as the cleared
 * value, opens CreateDateFilterSelectDialogFragment seeded with the current filter for editing,
 * and reports an analytics event when the user clears it.
 */
package com.belvetec.targetprocess.search.filter.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.search.filter.model.CreateDateFilter;
import com.belvetec.targetprocess.search.filter.ui.selectors.CreateDateFilterSelectDialogFragment;
import com.belvetec.targetprocess.search.filter.ui.selectors.FilterSelectDialogFragment;

public class CreateDateFilterItemView extends FilterItemView<CreateDateFilter> {

    public CreateDateFilterItemView(Context context) {
        super(context);
    }

    public CreateDateFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only a filter that reports itself set is kept. Anything else makes setValue fall back to a
     * fresh empty filter.
     */
    @Override
    protected boolean isFilterValid(CreateDateFilter filter) {
        return filter.isSet();
    }

    @Override
    protected CreateDateFilter createFilter() {
        return new CreateDateFilter();
    }

    @Override
    public FilterSelectDialogFragment<CreateDateFilter> getEditFragment() {
        return CreateDateFilterSelectDialogFragment.newInstance(getFilter());
    }

    /**
     * This hook runs before the base class clears the filter, so the event fires while the old
     * value is still held.
     */
    @Override
    protected void onClearFilterButtonClick() {
        super.onClearFilterButtonClick();
        if (callback != null) {
            callback.onAnalyticsEvent(new Analytics.EventModel("Action: search clear create date filter", null));
        }
    }
}
