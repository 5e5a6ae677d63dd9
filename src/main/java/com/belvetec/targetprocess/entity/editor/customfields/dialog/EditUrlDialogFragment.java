/*
 * Shows a dialog for editing a URL custom field with a label and a link, and writes changes
 * through EntityModel. newInstance packs the entity, field name, current values and required flag
 * into arguments, and onCreate copies them into fields. onCreateDialog builds the two inputs from
 * those fields. On OK the trimmed link is checked against the required flag and passed to save,
 * which subclasses override while reusing the dialog and its protected inputs.
 */
package com.belvetec.targetprocess.entity.editor.customfields.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.ui.fragment.CloseOnRestoreDialogFragment;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

public class EditUrlDialogFragment extends CloseOnRestoreDialogFragment {

    private static final String ARGUMENT_ENTITY_ID = "ARGUMENT_ENTITY_ID";
    private static final String ARGUMENT_ENTITY_TYPE = "ARGUMENT_ENTITY_TYPE";
    private static final String ARGUMENT_CF_NAME = "ARGUMENT_CF_NAME";
    private static final String ARGUMENT_LABEL = "ARGUMENT_LABEL";
    private static final String ARGUMENT_URL = "ARGUMENT_URL";
    private static final String ARGUMENT_IS_REQUIRED = "ARGUMENT_IS_REQUIRED";

    /**
     * Copied from the arguments in onCreate; label and url then hold the starting values that save
     * compares against.
     */
    protected long entityId;
    protected String entityType;
    protected String cfName;
    protected String label;
    protected String url;
    protected boolean isRequired;

    /**
     * Assigned only in onCreateDialog, so a subclass may touch them only after calling
     * super.onCreateDialog.
     */
    protected EditText labelEditText;
    protected EditText urlEditText;

    public static EditUrlDialogFragment newInstance(long entityId, String entityType, String cfName,
                                                    @Nullable String label, @Nullable String url, boolean isRequired) {
        EditUrlDialogFragment fragment = new EditUrlDialogFragment();
        fragment.setArguments(createArguments(entityId, entityType, cfName, label, url, isRequired));
        return fragment;
    }

    /**
     * Shared with subclasses so they use the same argument keys. A null label or url is stored as
     * is and only turns into an empty string when read back.
     */
    protected static Bundle createArguments(long entityId, String entityType, String cfName,
                                            @Nullable String label, @Nullable String url, boolean isRequired) {
        Bundle args = new Bundle();
        args.putLong(ARGUMENT_ENTITY_ID, entityId);
        args.putString(ARGUMENT_ENTITY_TYPE, entityType);
        args.putString(ARGUMENT_CF_NAME, cfName);
        args.putString(ARGUMENT_LABEL, label);
        args.putString(ARGUMENT_URL, url);
        args.putBoolean(ARGUMENT_IS_REQUIRED, isRequired);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        entityId = args.getLong(ARGUMENT_ENTITY_ID);
        entityType = args.getString(ARGUMENT_ENTITY_TYPE);
        cfName = args.getString(ARGUMENT_CF_NAME);
        // getString with a default also returns the default for a stored null, so label and url
        // are never null; a null label from newInstance, for example, becomes "".
        label = args.getString(ARGUMENT_LABEL, "");
        url = args.getString(ARGUMENT_URL, "");
        isRequired = args.getBoolean(ARGUMENT_IS_REQUIRED);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_url, null);
        labelEditText = (EditText) contentView.findViewById(R.id.label_edit_text);
        urlEditText = (EditText) contentView.findViewById(R.id.url_edit_text);
        labelEditText.setText(label);
        urlEditText.setText(url);

        final AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                .setView(contentView)
                .create();
        alertDialog.setTitle(cfName);
        // Both buttons get null listeners here. The positive button is rewired in onShow, because
        // getButton returns null until the dialog is shown. A listener set directly on the button
        // view replaces the dialog's own click handling, which would otherwise dismiss it.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(android.R.string.ok),
                (DialogInterface.OnClickListener) null);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel),
                (DialogInterface.OnClickListener) null);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // keep the dialog open while a required value is missing
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String newValue = urlEditText.getText().toString().trim();
                        // Whitespace-only input counts as empty after trim, so a required field
                        // set to "   " shows the error and the dialog stays open.
                        if (isRequired && TextUtils.isEmpty(newValue)) {
                            urlEditText.setError(getString(R.string.error_custom_field_empty));
                            return;
                        }
                        save(newValue);
                        dismiss();
                    }
                });
            }
        });
        return alertDialog;
    }

    protected void save(String newUrl) {
        String newLabel = labelEditText.getText().toString().trim();
        if (TextUtils.isEmpty(newLabel)) {
            // a link is saved only with a label: the link itself then stands for it
            newLabel = newUrl;
        }
        if (!newUrl.equals(url) || !newLabel.equals(label)) {
            EntityModel.CustomFields.changeUrlCF(entityId, entityType, cfName, newUrl, newLabel);
        }
    }
}
