/*
 * Hides the TimePicker API split at API 23: from M on, it uses getHour, getMinute, setHour and
 * setMinute, and on older versions the getCurrent and setCurrent equivalents. init applies an
 * initial time, the 12 or 24 hour mode and a change listener.
 */
package com.belvetec.targetprocess.common.util;

import android.os.Build;
import android.support.annotation.IntRange;
import android.widget.TimePicker;

public final class TimePickerHelper {
    public static void init(TimePicker picker, @IntRange(from = 0, to = 23) int hour,
                            @IntRange(from = 0, to = 59) int minute,
                            boolean is24HourView, TimePicker.OnTimeChangedListener onTimeChangedListener) {
        // Hour and minute are set before the listener is attached, so setting the initial time
        // does not notify the listener passed here.
        setHour(picker, hour);
        setMinute(picker, minute);
        // The hour stays in the 0 to 23 range even when the 12 hour view is shown.
        picker.setIs24HourView(is24HourView);
        picker.setOnTimeChangedListener(onTimeChangedListener);
    }

    public static int getHour(TimePicker picker) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return picker.getHour();
        } else {
            return picker.getCurrentHour();
        }
    }

    public static int getMinute(TimePicker picker) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return picker.getMinute();
        } else {
            return picker.getCurrentMinute();
        }
    }

    public static void setHour(TimePicker picker, int hour) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            picker.setHour(hour);
        } else {
            picker.setCurrentHour(hour);
        }
    }

    public static void setMinute(TimePicker picker, int minute) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            picker.setMinute(minute);
        } else {
            picker.setCurrentMinute(minute);
        }
    }
}
