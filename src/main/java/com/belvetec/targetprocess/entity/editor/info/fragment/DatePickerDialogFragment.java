/*
 * Shows a dialog for picking a date, a time, or both, and hands the result to an
 * OnDateSetListener. newInstance packs the mode, the optional initial, minimum and maximum dates
 * and the clear flag into arguments, and onCreate reads them back into fields. onCreateDialog then
 * builds both pickers from the initial date. In date-and-time mode it adds two tabs whose labels
 * follow the pickers; otherwise it shows only the needed picker. OK builds a Date from the visible
 * pickers according to the mode, Reset sends null, and Cancel sends nothing.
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
import android.widget.TimePicker;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.ui.fragment.CloseOnRestoreDialogFragment;
import com.belvetec.targetprocess.common.util.AnimationUtils;
import com.belvetec.targetprocess.common.util.DateTimeUtils;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.common.util.TimePickerHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends CloseOnRestoreDialogFragment {

    /**
     * Mode 3 shows both pickers under tabs. A value other than these three shows neither picker,
     * and OK then sends nothing.
     */
    public static final int MODE_PICK_DATE = 1;
    public static final int MODE_PICK_TIME = 2;
    public static final int MODE_PICK_DATE_TIME = 3;

    private static final String ARGUMENT_MODE = "ARGUMENT_MODE";
    private static final String ARGUMENT_INITIAL_DATE = "ARGUMENT_INITIAL_DATE";
    private static final String ARGUMENT_MIN_DATE = "ARGUMENT_MIN_DATE";
    private static final String ARGUMENT_MAX_DATE = "ARGUMENT_MAX_DATE";
    private static final String ARGUMENT_CAN_CLEAR_DATE = "ARGUMENT_CAN_CLEAR_DATE";

    /**
     * Set from the arguments in onCreate; a null date means none was given.
     */
    private int mMode;
    @Nullable
    private Date mInitialDate;
    @Nullable
    private Date mMinDate;
    @Nullable
    private Date mMaxDate;
    private boolean mCanClearDate;

    /**
     * Set only through setOnDateSetListener and not kept in the arguments.
     */
    private OnDateSetListener mOnDateSetListener;

    /**
     * Null dates are left out of the Bundle, so they read back as null in initWithArguments.
     */
    public static DatePickerDialogFragment newInstance(int mode,
                                                       @Nullable Date initialDate, @Nullable Date minDate, @Nullable Date maxDate,
                                                       boolean canClearDate) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();

        Bundle args = new Bundle();
        args.putInt(ARGUMENT_MODE, mode);
        if (initialDate != null) {
            args.putSerializable(ARGUMENT_INITIAL_DATE, initialDate);
        }
        if (minDate != null) {
            args.putSerializable(ARGUMENT_MIN_DATE, minDate);
        }
        if (maxDate != null) {
            args.putSerializable(ARGUMENT_MAX_DATE, maxDate);
        }
        args.putBoolean(ARGUMENT_CAN_CLEAR_DATE, canClearDate);

        fragment.setArguments(args);

        return fragment;
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        mOnDateSetListener = onDateSetListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so that the fields are ready before onCreateDialog builds the
        // pickers.
        initWithArguments();
    }

    private void initWithArguments() {
        // Expects the arguments that newInstance sets; there is no null check.
        Bundle args = getArguments();
        mMode = args.getInt(ARGUMENT_MODE);

        if (args.containsKey(ARGUMENT_INITIAL_DATE)) {
            mInitialDate = ((Date) args.getSerializable(ARGUMENT_INITIAL_DATE));
        }
        if (args.containsKey(ARGUMENT_MIN_DATE)) {
            mMinDate = ((Date) args.getSerializable(ARGUMENT_MIN_DATE));
        }
        if (args.containsKey(ARGUMENT_MAX_DATE)) {
            mMaxDate = ((Date) args.getSerializable(ARGUMENT_MAX_DATE));
        }
        // Defaults to false, so the Reset button is left out when the key is absent.
        mCanClearDate = args.getBoolean(ARGUMENT_CAN_CLEAR_DATE, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_date_time_picker, null);

        final TabLayout tabLayout = (TabLayout) contentView.findViewById(R.id.tab_layout);
        final DatePicker datePicker = (DatePicker) contentView.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) contentView.findViewById(R.id.time_picker);

        DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Tabs exist only in date-and-time mode, so in the other modes there is no label
                // to update.
                if (tabLayout.getTabCount() == 0) {
                    return;
                }
                // The selected tab's label is rewritten with the newly picked value.
                TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
                if (tab != null) {
                    tab.setText(getFormattedDate(view));
                }
            }
        };
        initDatePicker(datePicker, dateChangedListener);

        TimePicker.OnTimeChangedListener timeChangedListener = new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (tabLayout.getTabCount() == 0) {
                    return;
                }
                TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
                if (tab != null) {
                    tab.setText(getFormattedTime(view));
                }
            }
        };
        initTimePicker(timePicker, timeChangedListener);

        initTabLayout(tabLayout, datePicker, timePicker, shouldShowDatePicker(), shouldShowTimePicker());

        return createDialog(contentView, datePicker, timePicker);
    }

    private void initDatePicker(DatePicker datePicker, DatePicker.OnDateChangedListener dateChangedListener) {
        // Calendar months are zero-based, as DatePicker expects, so the month is passed on
        // unchanged.
        Calendar calendar = DateTimeUtils.getDateStart(mInitialDate);
        datePicker.init(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                dateChangedListener
        );
        // The limits go through DateTimeUtils.getDateStart, the same helper used for the initial
        // date.
        if (mMinDate != null) {
            datePicker.setMinDate(DateTimeUtils.getDateStart(mMinDate).getTimeInMillis());
        }
        if (mMaxDate != null) {
            datePicker.setMaxDate(DateTimeUtils.getDateStart(mMaxDate).getTimeInMillis());
        }
    }

    private void initTimePicker(TimePicker timePicker, TimePicker.OnTimeChangedListener timeChangedListener) {
        Calendar calendar = DateTimeUtils.normalizeDateTime(mInitialDate);
        // The 12- or 24-hour display follows the Formatter's setting for this context.
        TimePickerHelper.init(
                timePicker,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                Formatter.getInstance().is24Hours(getContext()),
                timeChangedListener
        );
    }

    private void initTabLayout(TabLayout tabLayout, final DatePicker datePicker, final TimePicker timePicker,
                               boolean showDatePicker, boolean showTimePicker) {
        // In date-and-time mode the date tab is added first, so it has position 0 and the time tab
        // has position 1.
        if (showDatePicker && showTimePicker) {
            TabLayout.Tab dateTab = tabLayout.newTab();
            dateTab.setText(getFormattedDate(datePicker));
            tabLayout.addTab(dateTab);

            TabLayout.Tab timeTab = tabLayout.newTab();
            timeTab.setText(getFormattedTime(timePicker));
            tabLayout.addTab(timeTab);

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Position 0 is the date tab, and which picker goes first to
                    // AnimationUtils.crossFade depends on it.
                    boolean datePickerSelected = tab.getPosition() == 0;
                    View hideView = datePickerSelected ? datePicker : timePicker;
                    View showView = datePickerSelected ? timePicker : datePicker;
                    AnimationUtils.crossFade(hideView, showView);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // Start with the date picker shown and the time picker gone, to match the first tab.
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
        } else {
            // In a single mode there are no tabs, and each picker's visibility comes from its mode
            // check.
            tabLayout.setVisibility(View.GONE);
            datePicker.setVisibility(showDatePicker ? View.VISIBLE : View.GONE);
            timePicker.setVisibility(showTimePicker ? View.VISIBLE : View.GONE);
        }
    }

    private Dialog createDialog(View contentView, final DatePicker datePicker, final TimePicker timePicker) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setView(contentView);

        AlertDialog alertDialog = builder.create();
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK turns the pickers' values into a Date according to the mode and
                        // passes it on.
                        applySelection(datePicker, timePicker);
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing here
                    }
                });
        // Reset is offered only when the caller allowed clearing, and it sends null.
        if (mCanClearDate) {
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getString(R.string.action_reset),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearDate();
                        }
                    });
        }
        return alertDialog;
    }

    private boolean shouldShowDatePicker() {
        // True for MODE_PICK_DATE and MODE_PICK_DATE_TIME.
        return mMode == MODE_PICK_DATE || mMode == MODE_PICK_DATE_TIME;
    }

    private boolean shouldShowTimePicker() {
        // True for MODE_PICK_TIME and MODE_PICK_DATE_TIME.
        return mMode == MODE_PICK_TIME || mMode == MODE_PICK_DATE_TIME;
    }

    private Date getSelectedDate(DatePicker datePicker) {
        // Only the year, month and day are set, so the hour, minute, second and millisecond carry
        // over from the current clock.
        Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(
                datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth());
        // The zone is switched to the Formatter's UTC zone before getTime turns the fields into a
        // Date.
        calendar.setTimeZone(Formatter.TIME_ZONE_UTC);
        return calendar.getTime();
    }

    private String getFormattedDate(DatePicker datePicker) {
        return Formatter.getInstance().date(
                getSelectedDate(datePicker));
    }

    private Date getSelectedTime(TimePicker timePicker) {
        Calendar calendar = java.util.Calendar.getInstance();
        // The year, month and day are passed as zero, so only the hour and minute come from the
        // picker; the seconds and milliseconds carry over from the current clock.
        calendar.set(0, 0, 0,
                TimePickerHelper.getHour(timePicker),
                TimePickerHelper.getMinute(timePicker));
        calendar.setTimeZone(Formatter.TIME_ZONE_UTC);
        return calendar.getTime();
    }

    private String getFormattedTime(TimePicker timePicker) {
        return Formatter.getInstance().time(
                getSelectedTime(timePicker));
    }

    private Date getSelectedDateTime(DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = java.util.Calendar.getInstance();
        // Date fields come from the date picker and the hour and minute from the time picker; the
        // seconds and milliseconds still carry over from the current clock.
        calendar.set(
                datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth(),
                TimePickerHelper.getHour(timePicker),
                TimePickerHelper.getMinute(timePicker));
        calendar.setTimeZone(Formatter.TIME_ZONE_UTC);
        return calendar.getTime();
    }

    private void applySelection(DatePicker datePicker, TimePicker timePicker) {
        // A mode outside the three constants matches no case, so no date is sent.
        switch (mMode) {
            case MODE_PICK_DATE:
                sendDate(getSelectedDate(datePicker));
                break;
            case MODE_PICK_TIME:
                sendDate(getSelectedTime(timePicker));
                break;
            case MODE_PICK_DATE_TIME:
                sendDate(getSelectedDateTime(datePicker, timePicker));
                break;
        }
    }

    private void clearDate() {
        // Null tells the listener that the date was cleared.
        sendDate(null);
    }

    private void sendDate(@Nullable Date selectedDate) {
        // With no listener set, the result is dropped.
        if (mOnDateSetListener != null) {
            mOnDateSetListener.onDateSet(selectedDate);
        }
    }

    /**
     * Has no members and is kept only in source, not in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DatePickerMode {
    }

    public interface OnDateSetListener {

        /**
         * Receives null when Reset is used; otherwise the date, the time, or both, according to
         * the mode.
         */
        void onDateSet(@Nullable Date selectedDate);

    }
}
