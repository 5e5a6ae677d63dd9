/*
 * Shows one tap target that starts, pauses or resumes time tracking for an entity. When another
 * entity is being tracked, it offers to open that entity instead. The host calls initWithEntity
 * first, to record the entity and bind the TimerView, then initWithTimeTrackingState to pick the
 * look and the click action, and onTimeTrackingStatusChanged on later status events. An integer
 * code kept in mStatus drives both the appearance chosen in setTimeTrackingStatus and the action
 * taken by the default click listener. Clicks write through TimeTrackingDbManager, and the view
 * changes again only when a new status is applied.
 */
package com.belvetec.targetprocess.entity.time.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;
import com.belvetec.targetprocess.entity.time.db.TimeTrackingDbManager;
import com.belvetec.targetprocess.entity.time.db.model.TimeTrackingData;
import com.belvetec.targetprocess.entity.time.event.TimeTrackingStatusChangedEvent;
import com.belvetec.targetprocess.entity.time.model.TimeTrackingState;
import com.belvetec.targetprocess.entity.time.util.TimeTrackingUtils;

import javax.inject.Inject;

public class TimeTrackView extends LinearLayout {

    /**
     * Filled by the Dagger component in init; both stay null until that inject call returns.
     */
    @Inject
    ToastManager toastManager;
    @Inject
    Analytics analytics;

    private ImageView mIconView;
    private TextView mTitleTextView;
    private TimerView mTimerView;

    private TimeTrackingDbManager mTimeTrackingDbManager;

    /**
     * Last code passed to setTimeTrackingStatus; the default click listener reads it to choose
     * start, resume or pause.
     */
    private int mStatus;

    /**
     * Copied in initWithEntity and used for database writes, analytics and the availability check,
     * so initWithEntity must run before initWithTimeTrackingState.
     */
    private long mEntityId;
    private String mEntityType;
    private String mEntityName;

    /**
     * Passed on to EntityFragment when the user chooses to open the entity that is actively
     * tracked.
     */
    private BackStackCallback mBackStackCallback;

    public TimeTrackView(Context context) {
        this(context, null);
    }

    public TimeTrackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeTrackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Injection runs first so analytics and toastManager are set before any listener can fire.
        App.getInstance().getDaggerComponent().inject(this);
        mTimeTrackingDbManager = TimeTrackingDbManager.newInstance();
        LayoutInflater.from(getContext()).inflate(R.layout.view_time_track, this);

        // Code -1 is the only case that touches none of the child views, so the view can be hidden
        // here before mIconView, mTitleTextView and mTimerView are looked up.
        setTimeTrackingStatus(-1);

        mIconView = findViewById(R.id.icon);
        mTitleTextView = findViewById(R.id.title_text_view);
        mTimerView = findViewById(R.id.timer_view);
    }

    public void initWithEntity(General entity, BackStackCallback backStackCallback) {
        mEntityId = entity.id;
        mEntityType = entity.type.name;
        mEntityName = entity.getNameForUi();

        mBackStackCallback = backStackCallback;

        // The timer loads its own state for this id from the database.
        mTimerView.initWithData(mEntityId);
    }

    public void initWithTimeTrackingState(@Nullable TimeTrackingState timeTrackingState) {
        // With no state at all, the control is hidden and disabled and no click action is
        // assigned.
        if (timeTrackingState == null) {
            setTimeTrackingStatus(-1);
            return;
        }

        TimeTrackingData currentData = timeTrackingState.currentEntityData;
        // No record for this entity gives the not-started look (code 2); otherwise the stored
        // status code is applied as it is.
        if (currentData == null) {
            setTimeTrackingStatus(2);
        } else {
            setTimeTrackingStatus(currentData.getStatus());
        }

        // Availability decides the click action: the start/pause/resume listener, or a listener
        // that points to the entity already being tracked.
        boolean isTimeTrackingAvailableForCurrentEntity = TimeTrackingUtils.isCurrentEntityTimeTrackingAvailable(mEntityId, timeTrackingState);
        setTimeTrackingAvailableForCurrentEntity(isTimeTrackingAvailableForCurrentEntity, timeTrackingState.currentActiveData);
    }

    public void onTimeTrackingStatusChanged(TimeTrackingStatusChangedEvent event) {
        // Appearance switches first, then the timer re-reads the database so its base and running
        // state match the new status.
        setTimeTrackingStatus(event.getStatus());
        mTimerView.update();
    }

    // Status codes: -1 hidden, 0 paused, 1 in progress, 2 not started
    private void setTimeTrackingStatus(int status) {
        // Stored before the switch so a click after this call acts on the new code.
        mStatus = status;

        // A code outside -1..2 only updates mStatus and leaves visibility, enabled state and looks
        // as they were. Each visible case re-enables the view, which undoes the setEnabled(false)
        // done by the click listener.
        switch (status) {
            case -1:
                setVisibility(INVISIBLE);
                setEnabled(false);
                break;
            case 2:
                setStatusNotStarted();
                setVisibility(VISIBLE);
                setEnabled(true);
                break;
            case 0:
                setStatusPaused();
                setVisibility(VISIBLE);
                setEnabled(true);
                break;
            case 1:
                setStatusInProgress();
                setVisibility(VISIBLE);
                setEnabled(true);
        }
    }

    private OnClickListener mDefaultPlaybackClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabled at once so further taps are ignored until a later status update re-enables
            // the view through setTimeTrackingStatus.
            setEnabled(false);

            // Code 2 starts a new track, 0 resumes and 1 pauses; any other code does nothing
            // beyond disabling the view.
            switch (mStatus) {
                case 2:
                    analytics.logEventWithEntityTypeParam("Action: tt start track click", mEntityType);
                    mTimeTrackingDbManager.startTimeTracking(mEntityId, mEntityType, mEntityName);
                    break;
                case 0:
                    analytics.logEventWithEntityTypeParam("Action: tt resume track click", mEntityType);
                    mTimeTrackingDbManager.resumeTimeTracking(mEntityId, mEntityName);
                    break;
                case 1:
                    analytics.logEventWithEntityTypeParam("Action: tt pause track click", mEntityType);
                    mTimeTrackingDbManager.pauseTimeTracking(mEntityId, mEntityName);
                    break;
            }
        }
    };

    /**
     * Not started: resume icon with the title text, the timer stopped and removed from layout, on
     * the blue background.
     */
    private void setStatusNotStarted() {
        mIconView.setImageResource(R.drawable.ic_resume);
        mIconView.setVisibility(VISIBLE);

        mTitleTextView.setVisibility(VISIBLE);

        mTimerView.stop();
        mTimerView.setVisibility(GONE);

        setBackgroundResource(R.drawable.bg_rounded_blue);

        initPaddings();
    }

    /**
     * Paused: the title gives way to a stopped timer in the accent colour, showing the time
     * accumulated so far.
     */
    private void setStatusPaused() {
        mIconView.setImageResource(R.drawable.ic_resume);
        mIconView.setVisibility(VISIBLE);

        mTitleTextView.setVisibility(GONE);

        mTimerView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        mTimerView.stop();
        mTimerView.setVisibility(VISIBLE);

        setBackgroundResource(R.drawable.bg_rounded_blue);

        initPaddings();
    }

    /**
     * In progress: pause icon and a running white timer on the dark blue background.
     */
    private void setStatusInProgress() {
        mIconView.setImageResource(R.drawable.ic_pause);
        mIconView.setVisibility(VISIBLE);

        mTitleTextView.setVisibility(GONE);

        mTimerView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        mTimerView.start();
        mTimerView.setVisibility(VISIBLE);

        setBackgroundResource(R.drawable.bg_rounded_dark_blue);

        // Padding is set again after each setBackgroundResource, since a background drawable can
        // replace the view's padding with its own.
        initPaddings();
    }

    private void setTimeTrackingAvailableForCurrentEntity(boolean availableForCurrentEntity, @Nullable TimeTrackingData currentActiveTimeTrackingData) {
        if (availableForCurrentEntity) {
            setOnClickListener(mDefaultPlaybackClickListener);
        } else {
            // If tracking is unavailable and no active record exists, whatever click listener was
            // set before stays in place.
            if (currentActiveTimeTrackingData == null) {
                return;
            }
            long currentActiveEntityId = currentActiveTimeTrackingData.getEntityId();
            String currentActiveEntityType = currentActiveTimeTrackingData.getEntityType();
            String currentActiveEntityName = currentActiveTimeTrackingData.getEntityName();
            setOpenCurrentActiveEntityClickListener(currentActiveEntityId, currentActiveEntityType, currentActiveEntityName);
        }
    }

    private void setOpenCurrentActiveEntityClickListener(final long currentActiveEntityId, final String currentActiveEntityType, final String currentActiveEntityName) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event records both the type of the entity shown here and the type of the
                // entity being tracked.
                analytics.logTimeTrackingStartErrorAnotherInProgressEvent(mEntityType, currentActiveEntityType);
                showAnotherTimeTrackingInProgressDialog(currentActiveEntityId, currentActiveEntityType, currentActiveEntityName);
            }
        });
    }

    private void showAnotherTimeTrackingInProgressDialog(final long currentActiveEntityId,
                                                         final String currentActiveEntityType,
                                                         final String currentActiveEntityName) {
        // Cancel only closes the dialog; the positive button opens the tracked entity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(R.string.entity_time_tracking_another_tracking_active_warning);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.entity_time_tracking_open_entity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                analytics.logTimeTrackingStartErrorOpenActiveEntityEvent(mEntityType, currentActiveEntityType);
                OpenEntityParams.OpenEntityParamsBuilder openEntityParamsBuilder = new OpenEntityParams.OpenEntityParamsBuilder();
                // The requester tag marks this dialog as the source in the open-entity parameters.
                openEntityParamsBuilder.requester("time_tracking_bar_active_dialog");
                OpenEntityParams openEntityParams = openEntityParamsBuilder.build();
                EntityFragment.createAndStart(currentActiveEntityId, currentActiveEntityType, currentActiveEntityName, mBackStackCallback, getContext(), openEntityParams, toastManager);
            }
        });
        builder.show();
    }

    private void initPaddings() {
        // The same pixel padding goes on all four sides, read from the padding dimension resource.
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.padding);
        setPadding(padding, padding, padding, padding);
    }
}
