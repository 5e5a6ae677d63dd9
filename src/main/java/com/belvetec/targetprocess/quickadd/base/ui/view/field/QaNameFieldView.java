/*
 * Inline text field for the name: the label is hidden and the title appears as the EditText hint
 * instead. For that reason, errors recolor and shake the hint rather than the label. The value
 * follows the typed text and counts as empty when null or zero-length.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view.field;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.AnimationUtils;

public class QaNameFieldView extends QaEditTextFieldView<String> {

    public QaNameFieldView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        int paddingMiddle = getResources().getDimensionPixelSize(R.dimen.padding_middle);
        int paddingBig = getResources().getDimensionPixelSize(R.dimen.padding_big);
        editText.setPadding(paddingMiddle, paddingBig, paddingMiddle, paddingBig);
        label.setVisibility(View.GONE);
        // Sets the normal hint color at startup; clearError later restores this same color.
        setDefaultHintColor();
    }

    private void setDefaultHintColor() {
        editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.grey_light));
    }

    @Override
    protected void onTitleChanged(String title) {
        super.onTitleChanged(title);
        // A title set through title() becomes the hint, since the label is hidden.
        editText.setHint(title);
    }

    @Nullable
    @Override
    protected String formatValue() {
        // Sent as typed; a null value makes getFormattedValue leave out the "value" property.
        return value;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        clearError();
        // Assigns directly rather than through value(), so the EditText is not reset while the
        // user types.
        value = s.toString();
    }

    @Override
    protected boolean isValueEmpty() {
        return TextUtils.isEmpty(value);
    }

    @Override
    protected void showError() {
        // The hint is only visible while the text is empty, which is when a required name fails
        // validation.
        editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.field_text_error));
        AnimationUtils.shake(editText);
    }

    @Override
    protected void clearError() {
        // Replaces the base version so the color of the hidden label is left alone.
        setDefaultHintColor();
    }
}
