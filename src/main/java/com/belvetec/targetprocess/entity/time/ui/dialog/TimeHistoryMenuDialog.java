/*
 * Shows a bottom sheet menu with edit and delete actions for one time history entry. A click on
 * either action is passed to the callback along with that entry, and the sheet then closes. When
 * the sheet is shown, it is forced fully open.
 */
package com.belvetec.targetprocess.entity.time.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.time.model.TimeHistoryItemData;

public class TimeHistoryMenuDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * The entry the menu acts on. The edit action passes it whole and the delete action passes
     * only its id.
     */
    private final TimeHistoryItemData mTimeData;
    private final TimeHistoryMenuDialogCallback mCallback;

    public TimeHistoryMenuDialog(@NonNull Context context, TimeHistoryItemData timeData, TimeHistoryMenuDialogCallback callback) {
        super(context);
        mTimeData = timeData;
        mCallback = callback;
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_menu_time_history, null);
        dialogView.findViewById(R.id.editTextView).setOnClickListener(this);
        dialogView.findViewById(R.id.deleteTextView).setOnClickListener(this);
        setContentView(dialogView);
        // A bottom sheet can first appear partly collapsed. Expanding it on show makes both
        // actions visible at once. The sheet container is found through the dialog passed in,
        // under the design library's bottom sheet id.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet))
                        .setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // With no callback a click does nothing except close the sheet.
        if (mCallback != null) {
            switch (v.getId()) {
                case R.id.editTextView:
                    mCallback.onEditTimeItemSelected(mTimeData);
                    break;
                case R.id.deleteTextView:
                    mCallback.onDeleteTimeItemSelected(mTimeData.id);
                    break;
            }
        }
        // Runs after every click, whichever view fired it, so the menu never stays open after a
        // choice.
        dismiss();
    }

    public interface TimeHistoryMenuDialogCallback {
        void onEditTimeItemSelected(TimeHistoryItemData data);
        void onDeleteTimeItemSelected(int id);

    }
}
