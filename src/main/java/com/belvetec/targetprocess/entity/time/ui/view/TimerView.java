/*
 * Chronometer that shows the total time tracked for one entity and counts up only while tracking
 * is in progress. initWithData stores the entity id and calls update. update reads the state from
 * TimeTrackingDbManager and applies it in a callback. The base is placed so the chronometer's
 * displayed elapsed time equals the tracked total.
 */
package com.belvetec.targetprocess.entity.time.ui.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Chronometer;

import com.belvetec.targetprocess.entity.time.db.TimeTrackingDbManager;
import com.belvetec.targetprocess.entity.time.db.model.TimeTrackingData;
import com.belvetec.targetprocess.entity.time.model.TimeTrackingState;
import com.belvetec.targetprocess.entity.time.util.TimeTrackingUtils;

public class TimerView extends Chronometer {

    private TimeTrackingDbManager mTimeTrackingDbManager;

    private long mEntityId;

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTimeTrackingDbManager = TimeTrackingDbManager.newInstance();
    }

    public void initWithData(long entityId) {
        mEntityId = entityId;
        update();
    }

    public void update() {
        // The read is asynchronous; the timer keeps its previous display until onSuccess runs.
        mTimeTrackingDbManager.getTimeTrackingState(mEntityId, new TimeTrackingDbManager.TransactionCallback<TimeTrackingState>() {
            @Override
            public void onSuccess(@Nullable TimeTrackingState value) {
                updateTimerState(value);
            }
        });
    }

    private void updateTimerState(@Nullable TimeTrackingState timeTrackingState) {
        // No state, or no record for this entity, hides the timer.
        if (timeTrackingState == null || timeTrackingState.currentEntityData == null) {
            setVisibility(GONE);
            return;
        }

        TimeTrackingData timeTrackingData = timeTrackingState.currentEntityData;

        long base = calculateBase(timeTrackingData.getStartTimestamp(), timeTrackingData.getTotalTimeMillis());
        setBase(base);

        // Status 1 means tracking is in progress
        if (timeTrackingData.getStatus() == 1) {
            start();
        } else {
            stop();
        }

        setVisibility(VISIBLE);
    }

    /**
     * Chronometer shows elapsedRealtime() minus base, so subtracting the total makes it display
     * that total. For example, a total of 90000 ms with elapsedRealtime 500000 gives base 410000
     * and a display of 01:30.
     */
    private long calculateBase(long startTimeStamp, long totalTimeMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        // The utility turns the wall-clock time, start timestamp and stored total into the current
        // total in milliseconds, which the return line treats as elapsed time.
        currentTimeMillis = TimeTrackingUtils.calculateCurrentTotalTimeMillis(currentTimeMillis, startTimeStamp, totalTimeMillis);

        return SystemClock.elapsedRealtime() - currentTimeMillis;
    }
}
