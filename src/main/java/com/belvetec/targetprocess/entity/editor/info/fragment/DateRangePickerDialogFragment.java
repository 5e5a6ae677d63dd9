/*
 * Shows a dialog with two tabs, each backed by a DatePicker, for choosing a start day and an end
 * day, and passes the chosen pair to a listener when OK is pressed. An optional starting range
 * arrives through the fragment arguments, is read in onCreate, and becomes the pickers' initial
 * days in onCreateDialog. One date-change listener is shared by both pickers: it keeps each picker
 * bounded by the other so the start can't pass the end, and it relabels the selected tab with the
 * new day. Only the picker of the selected tab is visible, and switching tabs cross-fades between
 * them.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.ui.fragment.CloseOnRestoreDialogFragment;
import com.belvetec.targetprocess.common.util.AnimationUtils;
import com.belvetec.targetprocess.common.util.DateTimeUtils;
import com.belvetec.targetprocess.common.util.Formatter;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class DateRangePickerDialogFragment extends CloseOnRestoreDialogFragment {
    /**
     * Bundle key for the serialized DateRange; the key is absent when newInstance was given null.
     */
    private static final String ARGUMENT_INITIAL_DATE_RANGE = "ARGUMENT_INITIAL_DATE_RANGE";

    /**
     * Filled from the arguments in onCreate; if it is still null when the dialog is built, it
     * becomes a range whose start and end are both the current moment.
     */
    @Nullable
    private DateRange mInitialDateRange;

    private DatePicker mRangeStartDatePicker;
    private DatePicker mRangeEndDatePicker;

    /**
     * Neither the arguments nor saved state hold it, so it must be set on every new instance;
     * while it is null, OK reports nothing.
     */
    private OnDateRangeSetListener mOnDateRangeSetListener;

    /**
     * A null range stores no key, which leaves mInitialDateRange null and makes the dialog open on
     * today for both ends.
     */
    public static DateRangePickerDialogFragment newInstance(@Nullable DateRange dateRange) {
        DateRangePickerDialogFragment fragment = new DateRangePickerDialogFragment();
        Bundle args = new Bundle();
        if (dateRange != null) {
            args.putSerializable(ARGUMENT_INITIAL_DATE_RANGE, dateRange);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateRangeSetListener(OnDateRangeSetListener onDateRangeSetListener) {
        mOnDateRangeSetListener = onDateRangeSetListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWithArguments();
    }

    private void initWithArguments() {
        Bundle args = getArguments();
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance, which always sets a Bundle.
        if (args.containsKey(ARGUMENT_INITIAL_DATE_RANGE)) {
            mInitialDateRange = (DateRange) args.getSerializable(ARGUMENT_INITIAL_DATE_RANGE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogContentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_date_range_picker, null);

        final TabLayout tabLayout = (TabLayout) dialogContentView.findViewById(R.id.tab_layout);
        mRangeStartDatePicker = (DatePicker) dialogContentView.findViewById(R.id.date_range_start_picker);
        mRangeEndDatePicker = (DatePicker) dialogContentView.findViewById(R.id.date_range_end_picker);

        if (mInitialDateRange == null) {
            mInitialDateRange = new DateRange();
            mInitialDateRange.dateStart = new Date();
            mInitialDateRange.dateEnd = new Date();
        }

        // Both ends pass through DateTimeUtils.getDateStart before they seed the pickers and serve
        // as their cross bounds.
        Calendar rangeStartCalendar = DateTimeUtils.getDateStart(mInitialDateRange.dateStart);
        Calendar rangeEndCalendar = DateTimeUtils.getDateStart(mInitialDateRange.dateEnd);

        DatePicker.OnDateChangedListener onDateChangedListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // initTabLayout adds the tabs only after both pickers are initialized, so this
                // check ignores any callback that fires before the tabs exist.
                if (tabLayout.getTabCount() != 0) {
                    TabLayout.Tab selectedTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
                    if (selectedTab != null) {
                        // Only the selected tab's picker is visible, so the changed picker always
                        // belongs to the selected tab, and that tab's label gets the new day.
                        selectedTab.setText(getFormattedDate(view));
                    }
                    if (view.getId() == R.id.date_range_start_picker) {
                        // The end picker's minimum is first widened to 0 and then pinned to the
                        // start picker's day, so the end can never be moved before the start. For
                        // example, moving the start three days forward raises the end's lower
                        // bound by three days.
                        mRangeEndDatePicker.setMinDate(0);
                        mRangeEndDatePicker.setMinDate(DateTimeUtils.getDateStart(getSelectedDate(mRangeStartDatePicker)).getTimeInMillis());

                    } else if (view.getId() == R.id.date_range_end_picker) {
                        // This is the mirror case: the start picker's maximum is widened to
                        // Long.MAX_VALUE, then pinned to the end picker's day.
                        mRangeStartDatePicker.setMaxDate(Long.MAX_VALUE);
                        mRangeStartDatePicker.setMaxDate(DateTimeUtils.getDateStart(getSelectedDate(mRangeEndDatePicker)).getTimeInMillis());
                    }
                }
            }
        };

        // DatePicker and Calendar both count months from 0, so Calendar.MONTH is passed on
        // unchanged.
        mRangeStartDatePicker.init(rangeStartCalendar.get(Calendar.YEAR),
                rangeStartCalendar.get(Calendar.MONTH),
                rangeStartCalendar.get(Calendar.DAY_OF_MONTH),
                onDateChangedListener);
        // These are the initial cross bounds: the start may not go past the end day, and just
        // below, the end picker gets the start day as its minimum.
        mRangeStartDatePicker.setMaxDate(rangeEndCalendar.getTimeInMillis());

        mRangeEndDatePicker.init(rangeEndCalendar.get(Calendar.YEAR),
                rangeEndCalendar.get(Calendar.MONTH),
                rangeEndCalendar.get(Calendar.DAY_OF_MONTH),
                onDateChangedListener);
        mRangeEndDatePicker.setMinDate(rangeStartCalendar.getTimeInMillis());

        // This must run after both init calls, because the tab labels are read from the pickers'
        // current days.
        initTabLayout(tabLayout);

        return createDialog(dialogContentView);
    }

    private void initTabLayout(TabLayout tabLayout) {
        TabLayout.Tab fromTab = tabLayout.newTab();
        fromTab.setText(getFormattedDate(mRangeStartDatePicker));
        tabLayout.addTab(fromTab);

        TabLayout.Tab toTab = tabLayout.newTab();
        toTab.setText(getFormattedDate(mRangeEndDatePicker));
        tabLayout.addTab(toTab);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the start tab and 1 is the end tab, matching the order in which
                // initTabLayout adds them.
                boolean showRangeStart = tab.getPosition() == 0;
                // The first argument is the picker to show and the second is the one to hide.
                AnimationUtils.crossFade(showRangeStart ? mRangeStartDatePicker : mRangeEndDatePicker,
                        showRangeStart ? mRangeEndDatePicker : mRangeStartDatePicker);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The start tab is selected first, so the start picker is shown and the end picker is
        // taken out of the layout.
        mRangeStartDatePicker.setVisibility(View.VISIBLE);
        mRangeEndDatePicker.setVisibility(View.GONE);
    }

    private Dialog createDialog(View dialogContentView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setView(dialogContentView);
        AlertDialog alertDialog = builder.create();

        // OK reports the range; Cancel has an empty listener, so it only closes the dialog.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getContext().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DateRangePickerDialogFragment.this.applySelection();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getContext().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        return alertDialog;
    }

    /**
     * Calendar.getInstance starts from the current moment and set changes only year, month and
     * day, so the returned Date keeps the current time of day: a day picked at 14:05 comes back as
     * that day at 14:05.
     */
    private Date getSelectedDate(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar.getTime();
    }

    private String getFormattedDate(DatePicker datePicker) {
        return Formatter.getInstance().date(getSelectedDate(datePicker));
    }

    /**
     * Both pickers are read when OK is pressed, and the cross bounds keep the start day from
     * falling after the end day.
     */
    private void applySelection() {
        if (mOnDateRangeSetListener != null) {
            DateRange dateRange = new DateRange();
            dateRange.dateStart = getSelectedDate(mRangeStartDatePicker);
            dateRange.dateEnd = getSelectedDate(mRangeEndDatePicker);
            mOnDateRangeSetListener.onDateRangeSet(dateRange);
        }
    }

    /**
     * Serializable so that it can travel in the fragment's argument Bundle.
     */
    public static class DateRange implements Serializable {
        public Date dateStart;
        public Date dateEnd;
    }

    public interface OnDateRangeSetListener {
        void onDateRangeSet(@NonNull DateRange dateRange);
    }
}
