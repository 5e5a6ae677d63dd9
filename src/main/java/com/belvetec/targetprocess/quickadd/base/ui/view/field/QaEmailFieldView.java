/*
 * A simple edit-text field whose keyboard and input type are set for email addresses.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view.field;

import android.content.Context;
import android.text.InputType;

public class QaEmailFieldView extends QaSimpleEditTextFieldView {
    public QaEmailFieldView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init so editText already exists; setting the input type here replaces
        // whatever type the base init set.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
}
