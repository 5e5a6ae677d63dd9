/*
 * Numeric inline field holding an Integer in which 0 doubles as "no value": the typed text is
 * parsed on every change, and 0 shows as an empty box and fails a required check.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view.field;

import android.content.Context;
import android.text.InputType;

import com.belvetec.targetprocess.common.util.Utils;

public class QaIntegerFieldView extends QaEditTextFieldView<Integer> {
    private static final int DEFAULT_VALUE = 0;

    public QaIntegerFieldView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        editText.setBackgroundResource(android.R.color.transparent);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected void onValueChanged(Integer value) {
        // Example: a value of 0 or null shows ""; 12 shows "12". Unlike the base class, this does
        // not clear the error here; onTextChanged does that.
        editText.setText(isValueEmpty() ? "" : String.valueOf(value));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        clearError();
        // Empty or unparseable text gives DEFAULT_VALUE. Assigning the field directly skips
        // onValueChanged, which would reset the text while the user is typing.
        value = Utils.parseInt(s.toString(), DEFAULT_VALUE);
    }

    @Override
    protected String formatValue() {
        return String.valueOf(value);
    }

    @Override
    protected boolean isValueEmpty() {
        // Short-circuits on null before the comparison unboxes the value.
        return super.isValueEmpty() || value == DEFAULT_VALUE;
    }
}
