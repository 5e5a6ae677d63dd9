/*
 * Vertical panel of time actions for one entity: an add-time button, a time-history button and a
 * time-tracking container. After inflation the host must call initWithEntityAndContext. That call
 * records the entity id, the type and the back-stack callback, then sets up the container and each
 * button in turn. Both buttons are shown only when TimeTrackingUtils.isAddTimeAvailable allows it
 * for the entity and context, and each opens its screen through the back-stack callback.
 */
package com.belvetec.targetprocess.entity.time.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.entity.main.model.EntityContext;
import com.belvetec.targetprocess.entity.time.ui.dialog.add.AddTimeDialogFragment;
import com.belvetec.targetprocess.entity.time.ui.fragment.TimeHistoryFragment;
import com.belvetec.targetprocess.entity.time.util.TimeTrackingUtils;

public class TimeView extends LinearLayout {

    private TextView mAddTimeButton;
    private View mTimeHistoryButton;
    private TimeTrackContainer mTimeTrackContainer;

    private long mEntityId;
    private String mEntityType;

    private BackStackCallback mBackStackCallback;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_time, this);
        // Set after inflating so the inflated children stack top to bottom.
        setOrientation(VERTICAL);

        mAddTimeButton = findViewById(R.id.fragment_entity_add_time_button);
        mTimeHistoryButton = findViewById(R.id.fragment_entity_time_history_button);
        mTimeTrackContainer = findViewById(R.id.fragment_entity_time_track_view);
    }

    public void initWithEntityAndContext(final General entity, EntityContext entityContext, BackStackCallback backStackCallback) {
        // Stored before the buttons are set up because the history listener reads these fields at
        // click time.
        mEntityId = entity.id;
        mEntityType = entity.type.name;

        // Kept as a field rather than captured, so both listeners use the callback from the latest
        // call.
        mBackStackCallback = backStackCallback;

        initTimeTracking(entity, entityContext);
        initTimeHistoryButton(entity, entityContext);
        initAddTimeButton(entity, entityContext);
    }

    private void initAddTimeButton(final General entity, EntityContext context) {
        // An unavailable button uses GONE, so it takes no space in the panel.
        boolean isAddTimeAvailable = TimeTrackingUtils.isAddTimeAvailable(entity, context);
        if (isAddTimeAvailable) {
            mAddTimeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null callback turns the tap into a no-op.
                    if (mBackStackCallback != null) {
                        mBackStackCallback.showDialogFragment(AddTimeDialogFragment.newInstance(entity.id, entity.type.name), "BaseTimeDialogFragment");
                    }
                }
            });
            mAddTimeButton.setVisibility(VISIBLE);
        } else {
            mAddTimeButton.setVisibility(GONE);
        }
    }

    private void initTimeTracking(General entity, EntityContext context) {
        // Hands the same entity, context and callback to the tracking container.
        mTimeTrackContainer.initWithData(entity, context, mBackStackCallback);
    }

    private void initTimeHistoryButton(General entity, EntityContext context) {
        // History uses the same availability rule as adding time, so the two buttons appear or
        // disappear together.
        boolean isAddTimeAvailable = TimeTrackingUtils.isAddTimeAvailable(entity, context);
        if (isAddTimeAvailable) {
            mTimeHistoryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBackStackCallback.showFragment(TimeHistoryFragment.newInstance(mEntityId, mEntityType));
                }
            });
            mTimeHistoryButton.setVisibility(VISIBLE);
        } else {
            mTimeHistoryButton.setVisibility(GONE);
        }
    }
}
