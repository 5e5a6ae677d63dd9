/*
 * Edits a text custom field inline in an EditText and saves it when editing ends. Losing focus, or
 * pressing Done (which clears focus), hides the keyboard and runs updateCfValue. updateCfValue
 * validates the text and sends it only when it differs from the original value. Typing clears any
 * validation error. Subclasses override formatValue and updateCfValue to handle other value types.
 */
package com.belvetec.targetprocess.entity.editor.customfields.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

public class EditTextFieldView<VALUE> extends AbsFieldView<VALUE> implements View.OnFocusChangeListener,
        TextView.OnEditorActionListener, TextWatcher {

    @SuppressWarnings("WeakerAccess")
    public static final String DEFAULT_STRING_VALUE = "";

    protected EditText editText;

    public EditTextFieldView(Context context) {
        super(context);
    }

    @Override
    protected void findViews() {
        super.findViews();
        editText = (EditText) findViewById(R.id.edit_text);
    }

    @Override
    protected void init() {
        super.init();
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Sets the content type without changing other text state; Done becomes the action key
        // that onEditorAction handles, and subclasses may replace the type with setInputType.
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        editText.setOnFocusChangeListener(this);
        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(this);
        openable(false);
    }

    @Override
    protected void onEditablePreferenceChanged(boolean editable) {
        super.onEditablePreferenceChanged(editable);
        editText.setEnabled(editable);
        // The text color follows isEditable(): the default color when editable, light grey when
        // not.
        editText.setTextColor(getResources().getColor(isEditable() ? getDefaultTextColor() : getDefaultDisabledTextColor()));
    }

    @Override
    protected void onValueChanged(@Nullable VALUE value) {
        super.onValueChanged(value);
        // setText also fires onTextChanged, so loading a value clears any error shown.
        editText.setText(formatValue(value));
    }

    protected String formatValue(VALUE value) {
        return value.toString();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            Utils.hideSoftKeyboard(editText.getContext(), editText);
            updateCfValue();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Clearing focus sends Done through onFocusChange, so saving happens in one place;
            // returning true consumes the action.
            editText.clearFocus();
            return true;
        }
        return false;
    }

    protected void updateCfValue() {
        final CharSequence newTextValue = editText.getText();
        // A required field that is empty or holds only whitespace is rejected with an inline
        // error, and nothing is sent.
        if (isRequired() && TextUtils.isEmpty(newTextValue.toString().trim())) {
            editText.setError(getContext().getString(R.string.error_custom_field_empty));
            return;
        }
        // The original counts as "" unless it is text, so a null original with new text "abc"
        // triggers a save, while unchanged text sends nothing.
        final CharSequence originalTextValue = originalValue.value instanceof CharSequence
                ? (CharSequence) originalValue.value : "";
        if (!originalTextValue.toString().equals(newTextValue.toString())) {
            EntityModel.CustomFields.changeTextCF(getEntity().id, getEntity().type.name, title, newTextValue);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit removes the error set by updateCfValue.
        editText.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @ColorRes
    protected int getDefaultDisabledTextColor() {
        return R.color.grey_light;
    }

    @ColorRes
    protected int getDefaultTextColor() {
        return R.color.text_default;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_field_edit_text;
    }

}
