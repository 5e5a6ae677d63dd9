/*
 * A vertical layout that inflates a TimeTrackView along with a pause menu of post-time and reset
 * buttons for one entity. initWithData checks whether time can be added. If it can, it stores
 * tracking data for the entity, asks the database manager for the tracking state and shows itself.
 * If not, it cancels any tracking and hides. Button listeners and menu visibility are set only
 * once the state callback arrives. While attached, the container listens on the event bus for
 * status changes and applies those for its own entity to the track view and the menu.
 */
package com.belvetec.targetprocess.entity.time.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.util.FeatureDiscoveryManager;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.main.model.EntityContext;
import com.belvetec.targetprocess.entity.time.db.TimeTrackingDbManager;
import com.belvetec.targetprocess.entity.time.db.model.TimeTrackingData;
import com.belvetec.targetprocess.entity.time.event.TimeTrackingStatusChangedEvent;
import com.belvetec.targetprocess.entity.time.model.TimeTrackingState;
import com.belvetec.targetprocess.entity.time.ui.dialog.add.AddTimeDialogFragment;
import com.belvetec.targetprocess.entity.time.util.TimeTrackingUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * Complex container for {@link TimeTrackView}
 */
public class TimeTrackContainer extends LinearLayout {

    /**
     * Set by the Dagger component in init, before any click listener or feature-discovery call can
     * use it.
     */
    @Inject
    Analytics analytics;
    @Inject
    FeatureDiscoveryManager featureDiscoveryManager;

    private TimeTrackView mTimeTrackView;

    private View mTimeTrackingPauseMenuContainer;
    private View mPostTimeView;
    private View mResetTimeView;

    private TimeTrackingDbManager mTimeTrackingDbManager;

    private BackStackCallback mBackStackCallback;

    /**
     * Zero until initWithData runs; incoming events are filtered by this id.
     */
    private long mEntityId;
    private String mEntityType;

    /**
     * The button is disabled and enabled again within the same click, around showing the dialog.
     * Nothing is shown if no back-stack callback was given.
     */
    private View.OnClickListener mPostTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analytics.logEventWithEntityTypeParam("Action: tt post time click", mEntityType);
            mPostTimeView.setEnabled(false);
            if (mBackStackCallback != null) {
                mBackStackCallback.showDialogFragment(AddTimeDialogFragment.newInstance(mEntityId,
                        mEntityType, 1), "BaseTimeDialogFragment");
            }
            mPostTimeView.setEnabled(true);
        }
    };
    /**
     * The reset button stays disabled until updateTimeTrackingPauseMenuState runs again, for
     * example on a status event for this entity.
     */
    private View.OnClickListener mResetTimeTrackingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analytics.logEventWithEntityTypeParam("Action: tt reset time click", mEntityType);
            mResetTimeView.setEnabled(false);
            mTimeTrackingDbManager.stopTimeTracking(mEntityId);
        }
    };

    public TimeTrackContainer(Context context) {
        this(context, null);
    }

    public TimeTrackContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeTrackContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Injection runs first so that analytics and featureDiscoveryManager are set before
        // anything else uses them.
        App.getInstance().getDaggerComponent().inject(this);
        mTimeTrackingDbManager = TimeTrackingDbManager.newInstance();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with this view as its root, so the findViewById calls below find
        // its children directly.
        inflater.inflate(R.layout.view_time_track_container, this);
        setOrientation(VERTICAL);

        mTimeTrackView = (TimeTrackView) findViewById(R.id.time_track_view);

        mTimeTrackingPauseMenuContainer = findViewById(R.id.time_tracking_pause_menu_container);
        mPostTimeView = findViewById(R.id.post_time_btn);
        mResetTimeView = findViewById(R.id.reset_time_btn);
    }

    /**
     * Until the state callback runs, the buttons have no click listeners, so taps do nothing.
     */
    public void initWithData(General aEntity, EntityContext aEntityContext, BackStackCallback aBackStackCallback) {
        mEntityId = aEntity.id;
        mEntityType = aEntity.type.name;
        mBackStackCallback = aBackStackCallback;

        mTimeTrackView.initWithEntity(aEntity, aBackStackCallback);
        if (TimeTrackingUtils.isAddTimeAvailable(aEntity, aEntityContext)) {
            initTimeTrackingData(aEntity.getNameForUi());
        } else {
            abortTimeTracking();
        }
    }

    private void initTimeTrackingData(String aEntityName) {
        mTimeTrackingDbManager.updateTimeTrackingData(mEntityId, mEntityId, mEntityType, aEntityName);
        mTimeTrackingDbManager.getTimeTrackingState(mEntityId,
                new TimeTrackingDbManager.TransactionCallback<TimeTrackingState>() {
                    @Override
                    public void onSuccess(@Nullable TimeTrackingState aData) {
                        initWithTimeTrackingState(aData);
                    }
                });

        // The view is made visible after the state is requested; menu setup waits for the
        // callback.
        setVisibility(VISIBLE);
    }

    private void initWithTimeTrackingState(@Nullable TimeTrackingState aData) {
        mTimeTrackView.initWithTimeTrackingState(aData);

        mPostTimeView.setOnClickListener(mPostTimeClickListener);
        mResetTimeView.setOnClickListener(mResetTimeTrackingClickListener);

        // Any status other than 0 hides the pause menu, so the default of 2 hides it when there is
        // no data for this entity.
        int status = 2;
        TimeTrackingData currentEntityData;
        if (aData != null && (currentEntityData = aData.currentEntityData) != null) {
            status = currentEntityData.getStatus();
        }
        updateTimeTrackingPauseMenuState(status);

        checkAndShowTimeTrackButtonFeatureDiscovery();
    }

    /**
     * Both buttons are enabled again on every update, undoing the disabling done in the click
     * listeners.
     */
    private void updateTimeTrackingPauseMenuState(int aStatus) {
        mPostTimeView.setEnabled(true);
        mResetTimeView.setEnabled(true);

        switch (aStatus) {
            case 0:
                mTimeTrackingPauseMenuContainer.setVisibility(VISIBLE);
                break;
            default:
                mTimeTrackingPauseMenuContainer.setVisibility(GONE);
        }
    }

    private void abortTimeTracking() {
        mTimeTrackingDbManager.abortTimeTrackingIfExists(1, mEntityId);
        setVisibility(GONE);
    }

    private void checkAndShowTimeTrackButtonFeatureDiscovery() {
        featureDiscoveryManager.checkAndShowTrackTimeOnEntityScreenFeatureDiscovery(Utils.getActivity(this),
                mTimeTrackView);
    }

    private void checkAndShowTimeTrackingBarMeTabFeatureDiscovery() {
        featureDiscoveryManager.checkAndShowTimeTrackingBarOnMeScreenFeatureDiscovery(Utils.getActivity(this));
    }

    @Subscribe
    public void onEvent(TimeTrackingStatusChangedEvent aEvent) {
        // Events for other entities are ignored, because every container on the bus receives them.
        if (mEntityId != aEvent.getEntityId()) {
            return;
        }

        mTimeTrackView.onTimeTrackingStatusChanged(aEvent);
        updateTimeTrackingPauseMenuState(aEvent.getStatus());

        // Status 1 also triggers the feature-discovery hint for the tracking bar on the Me screen.
        if (aEvent.getStatus() == 1) {
            checkAndShowTimeTrackingBarMeTabFeatureDiscovery();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The container is registered on attach and unregistered on detach, so the bus holds no
        // detached view; events that arrive while detached are missed.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusProvider.getInstance().unregister(this);
    }
}
