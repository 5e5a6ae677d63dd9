/*
 * Reuses the URL editing dialog for a template URL field. It passes no label, hides the label
 * input and shows a value hint. On OK it keeps the parent's required-value check, then saves only
 * the trimmed value through the template URL change.
 */
package com.belvetec.targetprocess.entity.editor.customfields.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

/**
 * Edits the value a templated URL custom field puts into its template; the template itself is not editable.
 */
public class EditTemplateUrlDialogFragment extends EditUrlDialogFragment {

    public static EditTemplateUrlDialogFragment newInstance(long entityId, String entityType, String cfName,
                                                            @Nullable String value, boolean isRequired) {
        EditTemplateUrlDialogFragment fragment = new EditTemplateUrlDialogFragment();
        fragment.setArguments(createArguments(entityId, entityType, cfName, null, value, isRequired));
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        labelEditText.setVisibility(View.GONE);
        urlEditText.setHint(R.string.custom_field_template_url_value_hint);
        return dialog;
    }

    @Override
    protected void save(String newValue) {
        // url is the starting value, which onCreate makes an empty string rather than null. An
        // unchanged or still empty entry therefore sends nothing, and the label field plays no
        // part here.
        if (!newValue.equals(url)) {
            EntityModel.CustomFields.changeTemplateUrlCF(entityId, entityType, cfName, newValue);
        }
    }
}
