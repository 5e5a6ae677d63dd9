/*
 * Converts server date strings to Dates and back, and formats dates and numbers for display,
 * through one shared instance without state. Each string input goes through parse, which reads the
 * "/Date(ms±hhmm)/" form or ISO-8601. It returns either the server's wall-clock time stored as if
 * it were UTC (dateWithTimeZone) or the real instant (parseMilliseconds). Wall-clock Dates are
 * formatted in UTC, so the server's day and time show unchanged in any device zone, while instants
 * are shown in the device zone. Empty or unrecognized input gives null, an empty string or a
 * caller's default.
 */
package com.belvetec.targetprocess.common.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.belvetec.targetprocess.views.board.model.BoardItemData;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Formatter {

    public static final TimeZone TIME_ZONE_UTC = TimeZone.getTimeZone("UTC");

    /**
     * Must match the whole string: group 1 is signed epoch milliseconds and group 2 an optional
     * ±hhmm offset, e.g. "/Date(0+0300)/" gives 0 and "+0300".
     */
    private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");
    /**
     * Group 1 is the date, group 2 hours and minutes, and group 3 optional ":ss"; fractional
     * seconds match but are dropped; group 4 is "Z" or an offset with or without a colon.
     */
    private static final Pattern ISO_DATE = Pattern.compile("(\\d{4}-\\d{2}-\\d{2})(?:[T ](\\d{2}:\\d{2})(:\\d{2})?(?:\\.\\d+)?)?(Z|[+-]\\d{2}:?\\d{2})?");
    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String SERVER_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    private static final Formatter INSTANCE = new Formatter();

    public static Formatter getInstance() {
        return INSTANCE;
    }

    // keeps the server date's wall-clock time (as UTC), so it is shown and sent back as the server has it
    @Nullable
    public Date dateWithTimeZone(@Nullable String source) {
        return parse(source, true);
    }

    /**
     * Uses the real instant, so the result compares with System.currentTimeMillis(); defaultValue
     * covers empty and unrecognized strings.
     */
    public long parseMilliseconds(@Nullable String source, long defaultValue) {
        Date date = parse(source, false);
        return date != null ? date.getTime() : defaultValue;
    }

    @Nullable
    public String serverDate(@Nullable Date date) {
        // Formatting in UTC with US digits writes a wall-clock Date from dateWithTimeZone back as
        // the same day the server sent.
        return date != null ? createFormat(SERVER_DATE, Locale.US, TIME_ZONE_UTC).format(date) : null;
    }

    @Nullable
    public String serverDateTime(@Nullable Date date) {
        return date != null ? createFormat(SERVER_DATE_TIME, Locale.US, TIME_ZONE_UTC).format(date) : null;
    }

    public String date(@Nullable Date date) {
        return format(DateFormat.getDateInstance(DateFormat.MEDIUM), date);
    }

    public String date(@Nullable String source) {
        return date(dateWithTimeZone(source));
    }

    public String dateTime(@Nullable Date date) {
        return format(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT), date);
    }

    public String time(@Nullable Date date) {
        return format(DateFormat.getTimeInstance(DateFormat.SHORT), date);
    }

    public String formatDayOfWeekDate(String source) {
        return format("EEE, MMM d", TIME_ZONE_UTC, dateWithTimeZone(source));
    }

    public String formatMonthYearDate(String source) {
        return format("LLLL yyyy", TIME_ZONE_UTC, dateWithTimeZone(source));
    }

    /**
     * Gives the start of the month, in UTC, of the parsed wall-clock date; through DateTimeUtils,
     * a null or unparsable source falls back to the current month.
     */
    public long getMonthYearInMilliseconds(String source) {
        Calendar calendar = DateTimeUtils.getDateStart(dateWithTimeZone(source));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Unlike getMonthYearInMilliseconds, this reads the real instant and cuts it to midnight in
     * the device zone; a missing date means today.
     */
    public long getDayInMilliseconds(String source) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parseMilliseconds(source, System.currentTimeMillis()));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public String formatRelativeDay(Context context, String source) {
        long day = getDayInMilliseconds(source);
        long now = System.currentTimeMillis();
        // Days less than two days back, and any future day, get a relative phrase at day
        // granularity; e.g. a midnight 30 hours back is under 48 hours. Older days show weekday
        // and date.
        if (now - day < 2 * DateUtils.DAY_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(day, now, DateUtils.DAY_IN_MILLIS).toString();
        }
        return DateUtils.formatDateTime(context, day, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE);
    }

    public String relativeTime(String source) {
        return DateUtils.getRelativeTimeSpanString(parseMilliseconds(source, System.currentTimeMillis()),
                System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public String format24HourTime(String source) {
        // The instant is shown in the device zone, always in 24-hour form whatever the device
        // setting.
        return format("HH:mm", TimeZone.getDefault(), parse(source, false));
    }

    public boolean is24Hours(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    public String formatDecimalNumber(@Nullable Number value) {
        if (value == null) {
            return "";
        }
        NumberFormat format = NumberFormat.getInstance();
        // Keeps at most two fraction digits in the default locale, e.g. 1.256 gives "1.26" with US
        // symbols, and 3 gives "3".
        format.setMaximumFractionDigits(2);
        return format.format(value);
    }

    public String formatUnits(double value, String units) {
        return formatDecimalNumber(value) + units;
    }

    public void formatDates(@Nullable BoardItemData data) {
        if (data == null) {
            return;
        }
        // Each field is replaced in place by its display form, so afterwards the fields hold text
        // rather than server dates; missing or unrecognized values become empty strings.
        data.buildDate = date(data.buildDate);
        data.startDate = date(data.startDate);
        data.endDate = date(data.endDate);
        data.plannedStartDate = date(data.plannedStartDate);
        data.plannedEndDate = date(data.plannedEndDate);
        data.lastCommentDate = date(data.lastCommentDate);
        data.lastLoginDate = date(data.lastLoginDate);
        data.createDate = date(data.createDate);
        data.lastRunDate = date(data.lastRunDate);
    }

    @Nullable
    private Date parse(@Nullable String source, boolean withTimeZone) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        Matcher json = JSON_DATE.matcher(source);
        Matcher iso = ISO_DATE.matcher(source);
        boolean isJson = json.matches();
        long time;
        String zone;
        if (isJson) {
            time = Long.parseLong(json.group(1));
            zone = json.group(2);
        } else if (iso.matches()) {
            try {
                // Reads the ISO fields as a UTC wall-clock time, filling a missing time with 00:00
                // and missing seconds with :00.
                time = createFormat("yyyy-MM-dd HH:mm:ss", Locale.US, TIME_ZONE_UTC).parse(iso.group(1) + " "
                        + (iso.group(2) != null ? iso.group(2) : "00:00") + (iso.group(3) != null ? iso.group(3) : ":00")).getTime();
            } catch (ParseException e) {
                return null;
            }
            zone = iso.group(4);
        } else {
            return null;
        }
        // Uses only the zone's raw offset; no zone and "Z" both count as zero. E.g. ISO
        // "10:00+03:00" stays 10:00 UTC with time zone and becomes 07:00 UTC without; JSON
        // "/Date(0+0300)/" becomes 10800000 with time zone and stays 0 without.
        long offset = zone == null || "Z".equals(zone) ? 0 : TimeZone.getTimeZone("GMT" + zone).getRawOffset();
        // "/Date()/" holds the instant, ISO-8601 the wall-clock time
        return new Date(isJson ? (withTimeZone ? time + offset : time) : (withTimeZone ? time : time - offset));
    }

    private static String format(DateFormat format, @Nullable Date date) {
        if (date == null) {
            return "";
        }
        format.setTimeZone(TIME_ZONE_UTC);
        return format.format(date);
    }

    private static String format(String pattern, TimeZone timeZone, @Nullable Date date) {
        return date != null ? createFormat(pattern, Locale.getDefault(), timeZone).format(date) : "";
    }

    private static DateFormat createFormat(String pattern, Locale locale, TimeZone timeZone) {
        // A new SimpleDateFormat per call keeps the shared instance free of mutable formatter
        // state.
        DateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(timeZone);
        return format;
    }
}
