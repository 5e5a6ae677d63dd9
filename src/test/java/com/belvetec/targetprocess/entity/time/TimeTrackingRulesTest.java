/*
 * Unit checks on the pure helpers in TimeTrackingUtils. The running total is computed from a start
 * timestamp. The total is formatted like a timer and converted to hours as a BigDecimal. The rules
 * decide when tracking is active, when it is available for an entity, and when time may be added
 * under the entity's processes.
 */
package com.belvetec.targetprocess.entity.time;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Practice;
import com.belvetec.targetprocess.common.data.model.Process;
import com.belvetec.targetprocess.common.data.model.UserStory;
import com.belvetec.targetprocess.entity.main.model.EntityContext;
import com.belvetec.targetprocess.entity.time.db.model.TimeTrackingData;
import com.belvetec.targetprocess.entity.time.model.TimeTrackingState;
import com.belvetec.targetprocess.entity.time.util.TimeTrackingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TimeTrackingRulesTest {

    /**
     * One hour in milliseconds, the unit these helpers work in.
     */
    private static final long HOUR = 3600000L;

    @Test
    public void runningTrackingAddsTheTimeSinceItsStartToTheTotal() {
        // With the current time at 10000 and a start at 5000, 5000 ms have elapsed and are added
        // to the stored total of one hour.
        assertEquals(HOUR + 5000, TimeTrackingUtils.calculateCurrentTotalTimeMillis(10000, 5000, HOUR));
        // a paused tracking (start timestamp 0) keeps its total
        assertEquals(HOUR, TimeTrackingUtils.calculateCurrentTotalTimeMillis(10000, 0, HOUR));
    }

    @Test
    public void totalTimeIsFormattedLikeTheTimer() {
        // One hour, 5 minutes and 9 seconds formats as "1:05:09". Minutes and seconds are padded
        // to two digits.
        assertEquals("1:05:09", TimeTrackingUtils.formatCurrentTotalTime(0, 0, HOUR + 5 * 60000 + 9000));
        // From a start of 10000 to 52000 is 42 seconds on a zero total. Under an hour, no hour
        // part is shown: "00:42".
        assertEquals("00:42", TimeTrackingUtils.formatCurrentTotalTime(52000, 10000, 0));
    }

    @Test
    public void millisAreConvertedToHoursRoundedToHundredths() {
        // BigDecimal.equals compares scale too, so the result must carry exactly two decimals:
        // "2.00", not "2".
        assertEquals(new BigDecimal("2.00"), TimeTrackingUtils.convertMillisToHrs(2 * HOUR));
        assertEquals(new BigDecimal("1.50"), TimeTrackingUtils.convertMillisToHrs(90 * 60000));
        // 30 seconds is about 0.0083 h, and it is expected as 0.01, not 0.00.
        assertEquals(new BigDecimal("0.01"), TimeTrackingUtils.convertMillisToHrs(30000));
    }

    @Test
    public void onlyInProgressStatusIsActive() {
        // Only status 1 counts as active. Both neighbouring values, 0 and 2, are not.
        assertTrue(TimeTrackingUtils.isTimeTrackingActive(1));
        assertFalse(TimeTrackingUtils.isTimeTrackingActive(0));
        assertFalse(TimeTrackingUtils.isTimeTrackingActive(2));
    }

    @Test
    public void trackingIsAvailableWhenNoneExistsOrItIsOfTheEntity() {
        TimeTrackingState state = new TimeTrackingState();
        // A fresh state has no active tracking, so any entity may start one.
        assertTrue(TimeTrackingUtils.isCurrentEntityTimeTrackingAvailable(7, state));
        // The active tracking belongs to entity 7, the second constructor argument. Entity 7 stays
        // available and entity 8 does not.
        state.currentActiveData = new TimeTrackingData(0, 7, "UserStory", "Login", 1, 1000, 0);
        assertTrue(TimeTrackingUtils.isCurrentEntityTimeTrackingAvailable(7, state));
        assertFalse(TimeTrackingUtils.isCurrentEntityTimeTrackingAvailable(8, state));
    }

    @Test
    public void timeCanBeAddedWhenTheProcessTracksTime() {
        // Builds a context with one process that holds one practice. The practice object is
        // shared, so renaming it below changes the same context.
        Practice practice = new Practice();
        practice.name = Practice.TIME_TRACKING;
        Process process = new Process();
        process.practices = new PagingCollection<>();
        process.practices.items.add(practice);
        EntityContext context = new EntityContext();
        context.processes = new PagingCollection<>();
        context.processes.items.add(process);

        assertTrue(TimeTrackingUtils.isAddTimeAvailable(new UserStory(), context));
        // With the only practice no longer time tracking, adding time is refused.
        practice.name = Practice.PLANNING;
        assertFalse(TimeTrackingUtils.isAddTimeAvailable(new UserStory(), context));
        // A null context refuses adding time instead of failing.
        assertFalse(TimeTrackingUtils.isAddTimeAvailable(new UserStory(), null));
    }
}
