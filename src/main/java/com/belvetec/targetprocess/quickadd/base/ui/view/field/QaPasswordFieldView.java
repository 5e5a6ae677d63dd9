/*
 * Inline text field that behaves like QaSimpleEditTextFieldView but masks input, switching the
 * EditText to a password text input type after the parent's setup.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view.field;

import android.content.Context;
import android.text.InputType;

public class QaPasswordFieldView extends QaSimpleEditTextFieldView {
    public QaPasswordFieldView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init, so this input type replaces the plain text type set earlier.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
