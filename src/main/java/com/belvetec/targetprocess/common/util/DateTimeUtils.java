package com.belvetec.targetprocess.common.util;

import android.support.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

/** Calendars for the pickers, in UTC like the dates of {@link Formatter}. */
public final class DateTimeUtils {

    /** The date in UTC; when it is null, the current local time as UTC wall-clock time. */
    public static Calendar normalizeDateTime(@Nullable Date date) {
        Calendar calendar = Calendar.getInstance(Formatter.TIME_ZONE_UTC);
        if (date != null) {
            calendar.setTime(date);
        } else {
            Calendar now = Calendar.getInstance();
            // clear() zeroes the seconds and milliseconds, which set(year, month, day, hour,
            // minute) leaves as they were.
            calendar.clear();
            calendar.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        }
        return calendar;
    }

    /**
     * Midnight UTC of the date's UTC day. With a null date, it is midnight of today's local day.
     */
    public static Calendar getDateStart(@Nullable Date date) {
        Calendar calendar = normalizeDateTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
