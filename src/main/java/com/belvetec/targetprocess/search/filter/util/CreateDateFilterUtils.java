/*
 * Builds CreateDateFilter objects for preset periods that end today and for a custom range, and
 * compares date ranges by day only. Every filter starts at the day start returned by
 * DateTimeUtils.getDateStart and ends one millisecond before the following day start.
 * getFilterUntil and getDateEnd hold the shared calendar arithmetic.
 */
package com.belvetec.targetprocess.search.filter.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.DateTimeUtils;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.editor.info.fragment.DateRangePickerDialogFragment;
import com.belvetec.targetprocess.search.filter.model.CreateDateFilter;

import java.util.Calendar;
import java.util.Date;

/**
 * Create date filters over whole days: from the start of the first day to the end of the last one.
 */
public class CreateDateFilterUtils {

    public static CreateDateFilter getLastSevenDaysFilter(Context context, Date currentDate) {
        // Example: a current date of 10 March at 15:00 gives 3 March at the start of day through
        // the last millisecond of 10 March, so eight calendar days including today.
        return getFilterUntil(context.getString(R.string.search_filter_title_last_seven_days), currentDate, Calendar.DAY_OF_MONTH, -7);
    }

    public static CreateDateFilter getLast30DaysFilter(Context context, Date currentDate) {
        return getFilterUntil(context.getString(R.string.search_filter_title_last_thirty_days), currentDate, Calendar.DAY_OF_MONTH, -30);
    }

    public static CreateDateFilter getLast3MonthsFilter(Context context, Date currentDate) {
        // Calendar.add on MONTH clamps the day: from 31 May it goes back to 28 or 29 February.
        return getFilterUntil(context.getString(R.string.search_filter_title_last_three_months), currentDate, Calendar.MONTH, -3);
    }

    public static CreateDateFilter getLastYearFilter(Context context, Date currentDate) {
        return getFilterUntil(context.getString(R.string.search_filter_title_last_year), currentDate, Calendar.YEAR, -1);
    }

    public static CreateDateFilter getCustomRangeFilter(Date dateStart, Date dateEnd) {
        Formatter formatter = Formatter.getInstance();
        CreateDateFilter filter = new CreateDateFilter();
        // The label joins both formatted dates with an en dash. Start and end are widened to whole
        // days, and nothing checks that dateStart is not after dateEnd.
        filter.setValues(formatter.date(dateStart) + " – " + formatter.date(dateEnd),
                DateTimeUtils.getDateStart(dateStart).getTime(), getDateEnd(dateEnd));
        return filter;
    }

    /**
     * @return true if both ranges cover the same days
     */
    public static boolean normalizeAndCompare(@Nullable DateRangePickerDialogFragment.DateRange first,
                                              @Nullable DateRangePickerDialogFragment.DateRange second) {
        if (first == null || second == null) {
            // Two null ranges count as equal; exactly one null range counts as different.
            return first == second;
        }
        // Both ends are compared by their day start, so times within the same day match, e.g. 10
        // March 09:00 and 10 March 18:00.
        return DateTimeUtils.getDateStart(first.dateStart).equals(DateTimeUtils.getDateStart(second.dateStart))
                && DateTimeUtils.getDateStart(first.dateEnd).equals(DateTimeUtils.getDateStart(second.dateEnd));
    }

    private static CreateDateFilter getFilterUntil(String label, Date currentDate, int field, int amount) {
        Calendar from = DateTimeUtils.getDateStart(currentDate);
        // Calendar.add moves across month and year borders, so going back 7 days from 3 March
        // lands in late February.
        from.add(field, amount);
        CreateDateFilter filter = new CreateDateFilter();
        filter.setValues(label, from.getTime(), getDateEnd(currentDate));
        return filter;
    }

    private static Date getDateEnd(Date date) {
        // Example: 10 March becomes 11 March at day start, then minus 1 ms gives 10 March
        // 23:59:59.999. Adding one calendar day rather than 24 hours keeps this right on days
        // whose length changes for daylight saving.
        Calendar calendar = DateTimeUtils.getDateStart(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }
}
