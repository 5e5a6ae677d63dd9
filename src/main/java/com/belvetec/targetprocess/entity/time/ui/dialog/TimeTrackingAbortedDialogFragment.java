/*
 * Shows an alert saying that a time tracking session was aborted. The factory flattens the abort
 * event into an argument bundle: the reason code, the entity type and name, and a total time
 * formatted at that moment. onCreate copies the bundle into fields, and onCreateDialog turns the
 * reason code into a message built from those fields. Because the values live in the arguments, a
 * recreated fragment shows the same text without the event.
 */
package com.belvetec.targetprocess.entity.time.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.time.event.TimeTrackingAbortedEvent;
import com.belvetec.targetprocess.entity.time.util.TimeTrackingUtils;

public class TimeTrackingAbortedDialogFragment extends DialogFragment {
    private static final String ARG_ABORT_REASON = "ARG_ABORT_REASON";
    private static final String ARG_ABORTED_DATA_ENTITY_TYPE = "ARG_ABORTED_DATA_ENTITY_TYPE";
    private static final String ARG_ABORTED_DATA_ENTITY_NAME = "ARG_ABORTED_DATA_ENTITY_NAME";
    private static final String ARG_ABORTED_DATA_TOTAL_TIME_FORMATTED = "ARG_ABORTED_DATA_TOTAL_TIME_FORMATTED";
    /**
     * Equals the simple class name.
     */
    public static final String TAG = TimeTrackingAbortedDialogFragment.class.getSimpleName();
    /**
     * Holds the reason code that selects the message: 1, 0 or -1 each pick a string resource, and
     * any other value yields an empty message.
     */
    private int mAbortReason;
    private String mAbortedDataEntityType;
    private String mAbortedDataEntityName;
    private String mAbortedDataTotalTimeFormatted;

    public static TimeTrackingAbortedDialogFragment newInstance(TimeTrackingAbortedEvent event) {
        TimeTrackingAbortedDialogFragment fragment = new TimeTrackingAbortedDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putInt(ARG_ABORT_REASON, event.getAbortReason());
        arguments.putString(ARG_ABORTED_DATA_ENTITY_TYPE, event.getAbortedData().getEntityType());
        arguments.putString(ARG_ABORTED_DATA_ENTITY_NAME, event.getAbortedData().getEntityName());
        // The elapsed time is computed against the clock when newInstance runs and is stored as
        // text. It is not recomputed when the dialog is shown or recreated.
        arguments.putString(ARG_ABORTED_DATA_TOTAL_TIME_FORMATTED, TimeTrackingUtils.formatCurrentTotalTime(System.currentTimeMillis(),
                event.getAbortedData().getStartTimestamp(), event.getAbortedData().getTotalTimeMillis()));
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields must be filled here because onCreateDialog, which reads them, runs after
        // onCreate.
        initWithArguments(getArguments());
    }

    private void initWithArguments(Bundle arguments) {
        // With no arguments the fields keep their Java defaults, so mAbortReason stays 0 and the
        // case 0 message is built with null strings.
        if (arguments == null) {
            return;
        }
        // A bundle without the reason key gives -1, which selects the unknown-reason message.
        mAbortReason = arguments.getInt(ARG_ABORT_REASON, -1);
        mAbortedDataEntityType = arguments.getString(ARG_ABORTED_DATA_ENTITY_TYPE);
        mAbortedDataEntityName = arguments.getString(ARG_ABORTED_DATA_ENTITY_NAME);
        mAbortedDataTotalTimeFormatted = arguments.getString(ARG_ABORTED_DATA_TOTAL_TIME_FORMATTED);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(getErrorMessageByAbortReason(mAbortReason));
        // A null listener still closes the alert when OK is pressed, as AlertDialog buttons do by
        // default.
        builder.setPositiveButton(android.R.string.ok, null);

        return builder.create();
    }

    private String getErrorMessageByAbortReason(int abortReason) {
        // Each known code fills its string with the same three arguments in the same order: entity
        // type, entity name, then formatted total time.
        switch (abortReason) {
            case 1:
                return getContext().getString(R.string.entity_time_tracking_aborted_no_time_tracking_available,
                        mAbortedDataEntityType, mAbortedDataEntityName, mAbortedDataTotalTimeFormatted);
            case 0:
                return getContext().getString(R.string.entity_time_tracking_aborted_no_permission_deleted,
                        mAbortedDataEntityType, mAbortedDataEntityName, mAbortedDataTotalTimeFormatted);
            case -1:
                return getContext().getString(R.string.entity_time_tracking_aborted_unknown,
                        mAbortedDataEntityType, mAbortedDataEntityName, mAbortedDataTotalTimeFormatted);
            default:
                return "";
        }
    }
}
