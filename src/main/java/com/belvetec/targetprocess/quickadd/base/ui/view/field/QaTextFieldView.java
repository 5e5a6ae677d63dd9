/*
 * Base for quick-add fields that show their value as text and open a selector fragment when
 * tapped. findViews looks up the layout's value_text view, and init makes the whole view its own
 * click listener. A click hands getSelectorFragment's result to the callback only when a callback
 * is set and the field is editable. Subclasses supply the fragment, and the value text colour
 * follows the editable state.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view.field;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.belvetec.targetprocess.R;

public abstract class QaTextFieldView<VALUE> extends QaFieldView<VALUE> implements View.OnClickListener {

    protected TextView valueTextView;

    public QaTextFieldView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_quick_add_field_text;
    }

    @Override
    protected void findViews() {
        super.findViews();
        valueTextView = (TextView) findViewById(R.id.value_text);
    }

    @Override
    protected void init() {
        super.init();
        setOnClickListener(this);
    }

    @Override
    protected void onValueChanged(VALUE value) {
        super.onValueChanged(value);
        // Any value change, including a null value, leaves the value text visible.
        valueTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // With no callback there is nowhere to show the selector, so the click is dropped before a
        // fragment is built.
        if (callback == null) {
            return;
        }
        if (isEditable()) {
            callback.showFragment(getSelectorFragment());
        }
    }

    protected abstract Fragment getSelectorFragment();

    @Override
    protected void onEditablePreferenceChanged(boolean isEditable) {
        super.onEditablePreferenceChanged(isEditable);
        // Colours are resolved through ContextCompat from the two getters below, so subclasses can
        // override the enabled and disabled colours.
        valueTextView.setTextColor(ContextCompat.getColor(
                valueTextView.getContext(),
                isEditable() ? getDefaultTextColor() : getDefaultDisabledTextColor()
        ));
    }

    @ColorRes
    protected int getDefaultDisabledTextColor() {
        return R.color.grey_light;
    }

    @ColorRes
    protected int getDefaultTextColor() {
        return R.color.text_default;
    }
}
