/*
 * Keeps a plain string as the field's value. Each text change clears any shown error and copies
 * the edit text into value, so formatValue returns the text unchanged and the field counts as
 * empty when the value is null or zero length.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view.field;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * View for QA fields which based on text
 */
public class QaSimpleEditTextFieldView extends QaEditTextFieldView<String> {

    public QaSimpleEditTextFieldView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        // Replaces the edit text's default background with a transparent one.
        editText.setBackgroundResource(android.R.color.transparent);
    }

    @Nullable
    @Override
    protected String formatValue() {
        return value;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing first removes a validation error as soon as the user types again.
        clearError();
        value = s.toString();
    }

    @Override
    protected boolean isValueEmpty() {
        return TextUtils.isEmpty(value);
    }
}
