/*
 * Static helpers for time tracking. They decide whether tracking is available or active, and turn
 * a stored total plus a running start timestamp into the current elapsed time, as clock text or as
 * hours. isCurrentEntityTimeTrackingAvailable allows tracking when nothing is active, or when the
 * active record belongs to the same entity.
 */
package com.belvetec.targetprocess.entity.time.util;

import android.support.annotation.Nullable;
import android.text.format.DateUtils;

import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.Practice;
import com.belvetec.targetprocess.entity.main.model.EntityContext;
import com.belvetec.targetprocess.entity.time.model.TimeTrackingState;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class TimeTrackingUtils {

    /**
     * BigDecimal form of one hour (3,600,000 ms), used as the divisor in convertMillisToHrs.
     */
    private static final BigDecimal MILLIS_IN_HOUR = BigDecimal.valueOf(DateUtils.HOUR_IN_MILLIS);

    public static boolean isAddTimeAvailable(General entity, @Nullable EntityContext context) {
        return entity != null && context != null && context.hasPracticeEnabled(Practice.TIME_TRACKING);
    }

    public static boolean isCurrentEntityTimeTrackingAvailable(long entityId, TimeTrackingState state) {
        return state.currentActiveData == null || state.currentActiveData.getEntityId() == entityId;
    }

    // Status 1 means the time tracking is in progress
    public static boolean isTimeTrackingActive(int status) {
        return status == 1;
    }

    // startTimestamp is 0 while the tracking is paused
    public static long calculateCurrentTotalTimeMillis(long currentTimeMillis, long startTimestamp, long totalTimeMillis) {
        // Running example: total 600000, start 1000000, now 1060000 gives 600000 + 60000 = 660000
        // ms. A start of 0 or below returns the total unchanged.
        return startTimestamp > 0 ? totalTimeMillis + currentTimeMillis - startTimestamp : totalTimeMillis;
    }

    public static String formatCurrentTotalTime(long currentTimeMillis, long startTimestamp, long totalTimeMillis) {
        // formatElapsedTime takes seconds, so the millis are divided by 1000 with truncation:
        // 660000 ms becomes 660 s, shown as 11:00.
        return DateUtils.formatElapsedTime(
                calculateCurrentTotalTimeMillis(currentTimeMillis, startTimestamp, totalTimeMillis) / DateUtils.SECOND_IN_MILLIS);
    }

    public static BigDecimal convertMillisToHrs(long millis) {
        // Rounds to two decimals, half up: 5400000 ms gives 1.50 h, and 1000 ms (0.000277… h)
        // gives 0.00.
        return BigDecimal.valueOf(millis).divide(MILLIS_IN_HOUR, 2, RoundingMode.HALF_UP);
    }
}
