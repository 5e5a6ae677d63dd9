/*
 * Base for fields edited inline in an EditText instead of through a selector. It inflates the
 * edit-text layout and registers itself as the EditText's TextWatcher, so each subclass's
 * onTextChanged keeps the value in step with typing. It also disables the EditText when the field
 * is not editable. clearValue sets the value to null, which empties the text.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view.field;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.quickadd.base.ui.view.Clearable;

public abstract class QaEditTextFieldView<VALUE> extends QaFieldView<VALUE>
        implements TextWatcher, Clearable {

    protected EditText editText;

    public QaEditTextFieldView(Context context) {
        super(context);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Runs inside the base constructor's findViews, before init, so editText is ready when
        // init and setEditable use it.
        editText = (EditText) findViewById(R.id.edit_text);
    }

    @Override
    protected void init() {
        super.init();
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        editText.addTextChangedListener(this);
        // The EditText keeps no saved state of its own, so its text after recreation comes only
        // from values set on the field, for example through restoreState.
        editText.setSaveEnabled(false);
    }

    @Override
    protected void onValueChanged(VALUE value) {
        // Setting the text fires the TextWatcher, so a subclass's onTextChanged recomputes the
        // value from this text.
        editText.setText(value != null ? value.toString() : "");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_quick_add_field_edit_text;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void clearValue() {
        value(null);
    }

    @Override
    protected void onEditablePreferenceChanged(boolean isEditable) {
        super.onEditablePreferenceChanged(isEditable);
        // The super call swaps the row background first; the EditText itself is then enabled or
        // disabled to match.
        editText.setEnabled(isEditable);
    }
}
