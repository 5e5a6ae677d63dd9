/*
 * A dialog fragment for adding a time record to one entity. The mode stored in its arguments
 * chooses between plain adding and finishing a time tracking session. onCreate injects
 * dependencies, then builds the presenter with that mode. When the presenter reports success, the
 * fragment posts change events on the bus and closes.
 */
package com.belvetec.targetprocess.entity.time.ui.dialog.add;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.time.db.TimeTrackingDbManager;
import com.belvetec.targetprocess.entity.time.event.TimeHistoryUpdatedEvent;
import com.belvetec.targetprocess.entity.time.model.AddTimeDialogPresenterState;
import com.belvetec.targetprocess.entity.time.ui.dialog.base.BaseTimeDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AddTimeDialogFragment extends BaseTimeDialogFragment<AddTimeDialogPresenterState> {

    /**
     * Source-retention IntDef: lint can flag mode arguments other than the two constants below,
     * and nothing of it remains at runtime.
     */
    @IntDef({
            MODE_DEFAULT,
            MODE_TIME_TRACKING
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface AddTimeMode {
    }

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_TIME_TRACKING = 1;

    private static final String ARGUMENT_MODE = "ARGUMENT_MODE";

    /**
     * Callers that are not finishing time tracking get MODE_DEFAULT.
     */
    public static DialogFragment newInstance(long entityId, String entityType) {
        return newInstance(entityId, entityType, MODE_DEFAULT);
    }

    public static DialogFragment newInstance(long entityId, String entityType, @AddTimeMode int mode) {
        AddTimeDialogFragment fragment = new AddTimeDialogFragment();

        // The base arguments carry the entity id and type, and the mode is added to the same
        // bundle.
        Bundle arguments = BaseTimeDialogFragment.createArguments(entityId, entityType);
        arguments.putInt(ARGUMENT_MODE, mode);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the lines below, which read analytics and requestManager.
        App.getInstance().getDaggerComponent().inject(this);

        // The open event is logged only on first creation, not when the fragment is restored from
        // saved state.
        if (savedInstanceState == null) {
            analytics.logOpenTimeDialog(entityType);
        }

        // Arguments are set by newInstance, and a missing mode key falls back to MODE_DEFAULT. A
        // new presenter is built on every onCreate.
        setPresenter(new AddTimeDialogPresenter(getActivity(), this, requestManager, analytics, entityId,
                entityType, TimeTrackingDbManager.newInstance(), getArguments().getInt(ARGUMENT_MODE, MODE_DEFAULT)));
    }

    @Override
    protected String getTitle() {
        return getString(R.string.dialog_time_title_adding);
    }

    @Override
    protected String getButtonTitle() {
        return getString(R.string.dialog_time_add_button);
    }

    @Override
    public void onTimeApplied() {
        // The refresh flag is set before posting, so subscribers to the entity change event see a
        // refresh request for this entity id.
        EntityChangedEvent entityChangedEvent = new EntityChangedEvent(entityId);
        entityChangedEvent.refresh();
        BusProvider.getInstance().post(entityChangedEvent);

        // A separate event for time history subscribers, which do not depend on the entity change
        // event.
        BusProvider.getInstance().post(new TimeHistoryUpdatedEvent());

        // Closes only after both events are posted.
        dismiss();
    }
}
