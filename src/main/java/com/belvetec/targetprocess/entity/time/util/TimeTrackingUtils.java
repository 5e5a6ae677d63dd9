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

    private static final BigDecimal MILLIS_IN_HOUR = BigDecimal.valueOf(DateUtils.HOUR_IN_MILLIS);

    private TimeTrackingUtils() {
    }

    /**
     * Time can be added to an entity when the time tracking practice is enabled in its process.
     */
    public static boolean isAddTimeAvailable(General entity, @Nullable EntityContext context) {
        return entity != null && context != null && context.hasPracticeEnabled(Practice.TIME_TRACKING);
    }

    /**
     * The time tracking can be used for the entity if no tracking exists or the existing one is of the entity.
     */
    public static boolean isCurrentEntityTimeTrackingAvailable(long entityId, TimeTrackingState state) {
        return state.currentActiveData == null || state.currentActiveData.getEntityId() == entityId;
    }

    // Status 1 means the time tracking is in progress
    public static boolean isTimeTrackingActive(int status) {
        return status == 1;
    }

    /**
     * @param startTimestamp start of the running tracking, 0 when the tracking is paused
     * @return the total tracked time at the given moment
     */
    public static long calculateCurrentTotalTimeMillis(long currentTimeMillis, long startTimestamp, long totalTimeMillis) {
        return startTimestamp > 0 ? totalTimeMillis + currentTimeMillis - startTimestamp : totalTimeMillis;
    }

    /**
     * @return the total tracked time as the timer shows it, e.g. "1:05:09"
     */
    public static String formatCurrentTotalTime(long currentTimeMillis, long startTimestamp, long totalTimeMillis) {
        return DateUtils.formatElapsedTime(
                calculateCurrentTotalTimeMillis(currentTimeMillis, startTimestamp, totalTimeMillis) / DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * @return the hours in the given milliseconds, rounded to hundredths
     */
    public static BigDecimal convertMillisToHrs(long millis) {
        return BigDecimal.valueOf(millis).divide(MILLIS_IN_HOUR, 2, RoundingMode.HALF_UP);
    }
}
