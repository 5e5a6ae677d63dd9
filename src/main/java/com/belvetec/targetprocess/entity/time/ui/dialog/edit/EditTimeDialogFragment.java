/*
 * Dialog fragment for editing an existing time entry. newInstance packs the assignable id and type
 * plus the serialized entry into the arguments, and initWithArguments reads the entry back.
 * onCreate injects dependencies, logs the open once, and builds the presenter with that entry. The
 * apply button is enabled only while the form's data differs from the original entry. On success
 * the dialog shows a toast, posts TimeHistoryUpdatedEvent so listeners can refresh, and dismisses
 * itself.
 */
package com.belvetec.targetprocess.entity.time.ui.dialog.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.time.event.TimeHistoryUpdatedEvent;
import com.belvetec.targetprocess.entity.time.model.TimeData;
import com.belvetec.targetprocess.entity.time.model.TimeDialogPresenterState;
import com.belvetec.targetprocess.entity.time.model.TimeHistoryItemData;
import com.belvetec.targetprocess.entity.time.ui.dialog.base.BaseTimeDialogFragment;

public class EditTimeDialogFragment extends BaseTimeDialogFragment<TimeDialogPresenterState> {

    private static final String ARGUMENT_EDIT_TIME_DATA = "ARGUMENT_EDIT_TIME_DATA";

    private TimeHistoryItemData mEditTimeData;

    /**
     * Keeping the entry in the argument Bundle lets it be restored when the fragment is recreated;
     * putSerializable needs TimeHistoryItemData to be Serializable.
     */
    public static DialogFragment newInstance(long assignableId, String assignableType, TimeHistoryItemData timeData) {
        EditTimeDialogFragment dialog = new EditTimeDialogFragment();

        Bundle args = BaseTimeDialogFragment.createArguments(assignableId, assignableType);
        args.putSerializable(ARGUMENT_EDIT_TIME_DATA, timeData);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the presenter is built, because the presenter is given the
        // injected requestManager and analytics.
        App.getInstance().getDaggerComponent().inject(this);

        // savedInstanceState is null only on first creation, so recreating the fragment does not
        // log another open.
        if (savedInstanceState == null) {
            analytics.logOpenTimeDialog(entityType);
        }

        setPresenter(new EditTimeDialogPresenter(
                getActivity(), this, requestManager, analytics, entityId, entityType, mEditTimeData));
    }

    @Override
    protected void initWithArguments(Bundle args) {
        super.initWithArguments(args);
        mEditTimeData = (TimeHistoryItemData) args.getSerializable(ARGUMENT_EDIT_TIME_DATA);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.dialog_time_title_editing);
    }

    @Override
    protected String getButtonTitle() {
        return getString(R.string.dialog_time_edit_button);
    }

    /**
     * After the base class handles its views, the button state is recomputed so an unchanged entry
     * cannot be submitted.
     */
    @Override
    public void releaseViews() {
        super.releaseViews();
        applyButton.setEnabled(isTimeDataEdited());
    }

    @Override
    public void onTimeApplied() {
        toastManager.showShortToast(getActivity(), R.string.dialog_time_edit_success_message);
        BusProvider.getInstance().post(new TimeHistoryUpdatedEvent());
        dismiss();
    }

    @Override
    protected void onTimeDataChanged() {
        applyButton.setEnabled(isTimeDataEdited());
    }

    /**
     * Builds TimeData from the original entry and compares it with the form through equals. The
     * project comes from the resolver's default, so it never counts as a change by itself.
     * Example: editing only the description makes the objects differ and enables the button.
     */
    private boolean isTimeDataEdited() {
        return !(new TimeData(mEditTimeData.spent, mEditTimeData.remain, mEditTimeData.description,
                mEditTimeData.user.role.id, Formatter.getInstance().dateWithTimeZone(mEditTimeData.date),
                presenter.getDataResolver().getDefaultProjectValue(),
                entityId, entityType).equals(buildCurrentTimeData()));
    }

}
