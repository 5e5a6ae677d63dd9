/*
 * Shows the create-date filter as a single-choice list with four preset ranges and a custom-range
 * option. Selecting a preset builds a fresh filter from CreateDateFilterUtils relative to the
 * current time. That filter is reported through onValueChangedCallback only when it differs from
 * the active filter, with an analytics event logged first. The custom option opens a
 * DateRangePickerDialogFragment whose result is reported the same way. The list is filled in
 * onActivityCreated, and after any handled tap the dialog dismisses itself.
 */
package com.belvetec.targetprocess.search.filter.ui.selectors;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.entity.editor.info.fragment.DateRangePickerDialogFragment;
import com.belvetec.targetprocess.search.filter.model.CreateDateFilter;
import com.belvetec.targetprocess.search.filter.util.CreateDateFilterUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CreateDateFilterSelectDialogFragment extends FilterListSelectDialogFragment<CreateDateFilter> {

    /**
     * These positions must match the order of entries in R.array.search_filter_create_date_items,
     * because taps are mapped to presets by index alone.
     */
    private static final int POSITION_LAST_WEEK = 0;
    private static final int POSITION_30_DAYS = 1;
    private static final int POSITION_3_MONTHS = 2;
    private static final int POSITION_1_YEAR = 3;
    private static final int POSITION_CUSTOM_RANGE = 4;

    /**
     * The filter is packed into the fragment arguments through the inherited createArguments.
     */
    public static CreateDateFilterSelectDialogFragment newInstance(CreateDateFilter filter) {
        CreateDateFilterSelectDialogFragment createDateFilterSelectDialogFragment = new CreateDateFilterSelectDialogFragment();
        createDateFilterSelectDialogFragment.setArguments(createArguments(filter));
        return createDateFilterSelectDialogFragment;
    }

    @Override
    protected Dialog createDialog() {
        // Only a Cancel button is added, because tapping a row both applies the choice and closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setTitle(R.string.search_filter_title_create_date);
        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is attached here, after the base class has set up the view.
        initData();
    }

    private void initData() {
        List<String> items = Arrays.asList(getResources().getStringArray(R.array.search_filter_create_date_items));
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(getContext(),
                R.layout.row_single_choice, android.R.id.text1, items);

        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a value callback a tap does nothing, and the early return also skips the
                // dismiss call below.
                if (onValueChangedCallback == null) {
                    return;
                }

                switch (position) {
                    case POSITION_LAST_WEEK:
                        final CreateDateFilter currentLast7DaysFilter = CreateDateFilterUtils.getLastSevenDaysFilter(getContext(), getCurrentDate());
                        // The preset is rebuilt from the current time on every tap and compared
                        // with the active filter. Re-selecting an equal range sends neither an
                        // analytics event nor a callback, but the dialog still closes.
                        if (!filter.equals(currentLast7DaysFilter)) {
                            if (filterItemViewCallback != null) {
                                filterItemViewCallback.onAnalyticsEvent(Analytics.buildSearchSetCreateDateFilter("last_7_days"));
                            }
                            onValueChangedCallback.onValueSelected(currentLast7DaysFilter);
                        }
                        break;
                    case POSITION_30_DAYS:
                        final CreateDateFilter currentLast30DaysFilter = CreateDateFilterUtils.getLast30DaysFilter(getContext(), getCurrentDate());
                        if (!filter.equals(currentLast30DaysFilter)) {
                            if (filterItemViewCallback != null) {
                                filterItemViewCallback.onAnalyticsEvent(Analytics.buildSearchSetCreateDateFilter("last_30_days"));
                            }
                            onValueChangedCallback.onValueSelected(currentLast30DaysFilter);
                        }
                        break;
                    case POSITION_3_MONTHS:
                        final CreateDateFilter currentLast3MonthsFilter = CreateDateFilterUtils.getLast3MonthsFilter(getContext(), getCurrentDate());
                        if (!filter.equals(currentLast3MonthsFilter)) {
                            if (filterItemViewCallback != null) {
                                filterItemViewCallback.onAnalyticsEvent(Analytics.buildSearchSetCreateDateFilter("last_3_months"));
                            }
                            onValueChangedCallback.onValueSelected(currentLast3MonthsFilter);
                        }
                        break;
                    case POSITION_1_YEAR:
                        final CreateDateFilter currentLast1YearFilter = CreateDateFilterUtils.getLastYearFilter(getContext(), getCurrentDate());
                        if (!filter.equals(currentLast1YearFilter)) {
                            if (filterItemViewCallback != null) {
                                filterItemViewCallback.onAnalyticsEvent(Analytics.buildSearchSetCreateDateFilter("last_year"));
                            }
                            onValueChangedCallback.onValueSelected(currentLast1YearFilter);
                        }
                        break;
                    case POSITION_CUSTOM_RANGE:
                        // The custom option logs analytics before the user has picked anything.
                        // The change itself is reported later from the picker's listener.
                        if (filterItemViewCallback != null) {
                            filterItemViewCallback.onAnalyticsEvent(Analytics.buildSearchSetCreateDateFilter("custom"));
                        }
                        openSelectCustomDateRangeDialog();
                        break;
                }

                // Every handled position reaches this dismiss, including the custom one right
                // after the picker is shown.
                dismiss();
            }
        });
    }

    private Date getCurrentDate() {
        // The device's current time from the default Calendar, which the presets above use as the
        // end point of their ranges.
        return Calendar.getInstance().getTime();
    }

    private void openSelectCustomDateRangeDialog() {
        // Casts filter to CreateDateFilter to read its current range. That range seeds the picker
        // and is kept for the comparison in the listener.
        final DateRangePickerDialogFragment.DateRange initialRange = ((CreateDateFilter) filter).getRange();
        final DateRangePickerDialogFragment dateRangePickerDialogFragment = DateRangePickerDialogFragment.newInstance(initialRange);
        dateRangePickerDialogFragment.setOnDateRangeSetListener(new DateRangePickerDialogFragment.OnDateRangeSetListener() {
            @Override
            public void onDateRangeSet(@NonNull DateRangePickerDialogFragment.DateRange range) {
                // A picked range that matches the initial one after normalizing reports nothing.
                if (CreateDateFilterUtils.normalizeAndCompare(initialRange, range)) {
                    return;
                }

                // The listener fires after this dialog was dismissed, so both callbacks are
                // checked for null at that point.
                if (onValueChangedCallback != null) {
                    if (filterItemViewCallback != null) {
                        filterItemViewCallback.onAnalyticsEvent(new Analytics.EventModel("Action: search set custom create date filter", null));
                    }
                    onValueChangedCallback.onValueSelected(CreateDateFilterUtils.getCustomRangeFilter(range.dateStart, range.dateEnd));
                }
            }
        });
        // The picker is attached to the parent's child fragment manager because this dialog
        // dismisses itself right after the call. Without a parent fragment the picker is not
        // shown.
        if (getParentFragment() != null) {
            dateRangePickerDialogFragment.show(getParentFragment().getChildFragmentManager(), "");
        }
    }
}
