/*
 * Shows a row with a value text and an edit button, and sends clicks through the Callback to
 * fragments chosen by subclasses. The openable and editable flags set the row's enabled state, the
 * edit button's visibility and the text color. For example, openable=false and editable=true gives
 * an enabled row with the edit button hidden and the default color, and a row click opens the edit
 * fragment.
 */
package com.belvetec.targetprocess.entity.editor.base.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.util.Formatter;

import java.util.Date;

public class TextFieldView<VALUE> extends AbsFieldView<VALUE> implements View.OnClickListener {
    private View mEditView;

    protected TextView valueTextView;

    public TextFieldView(Context context) {
        super(context);
    }

    @Override
    protected void findViews() {
        super.findViews();
        valueTextView = (TextView) findViewById(R.id.value_text);
        mEditView = findViewById(R.id.edit_button);
    }

    @Override
    protected void init() {
        super.init();
        openable(false);
        editable(false);
        required(false);
        // The row and the edit button share this listener; onClick tells them apart by view id.
        setOnClickListener(this);
        mEditView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a callback, clicks do nothing.
        if (callback == null) return;
        int id = view.getId();
        // The edit button always goes to the edit fragment. It is visible only when the row is
        // both openable and editable.
        if (id == mEditView.getId()) {
            onEditClicked();
            callback.showFragment(getEditFragment());
        } else if (id == getId()) {
            // A row click prefers opening over editing. If neither flag is set, the click does
            // nothing.
            if (isOpenable()) {
                onOpenClicked();
                callback.showFragment(getOpenFragment());
            } else if (isEditable()) {
                onEditClicked();
                callback.showFragment(getEditFragment());
            }
        }
    }

    @Override
    protected void onValueChanged(VALUE value) {
        super.onValueChanged(value);
        // Empty values show getEmptyText(), which is "" unless overridden. Otherwise formatValue
        // runs, so it never receives null here.
        valueTextView.setText(isValueEmpty(value) ? getEmptyText() : formatValue(value));
        valueTextView.setVisibility(VISIBLE);
    }

    protected Fragment getOpenFragment() {
        return null;
    }

    protected Fragment getEditFragment() {
        return null;
    }

    protected void onEditClicked() {}

    protected void onOpenClicked() {}

    protected boolean isValueEmpty(VALUE value) {
        return value == null;
    }

    protected CharSequence formatValue(VALUE value) {
        // Checks run in order: Boolean shows as yes/no strings, Date goes through Formatter,
        // Entity shows its UI name, and CharSequence is shown as is. Anything else falls back to
        // toString().
        if (value instanceof Boolean) {
            return getResources().getString(((Boolean) value) ? R.string.yes : R.string.no);
        } else if (value instanceof Date) {
            return Formatter.getInstance().date((Date) value);
        } else if (value instanceof Entity) {
            return ((Entity) value).getNameForUi();
        } else if (value instanceof CharSequence) {
            return ((CharSequence) value);
        }
        return value.toString();
    }

    @Override
    protected void onEditablePreferenceChanged(boolean editable) {
        super.onEditablePreferenceChanged(editable);
        onActionsChanged();
    }

    @Override
    protected void onOpenablePreferenceChanged(boolean openable) {
        super.onOpenablePreferenceChanged(openable);
        onActionsChanged();
    }

    protected void onActionsChanged() {
        setEnabled(isViewEnabled());
        // With only editable set, a row click already edits, so the extra edit button is needed
        // only when a row click opens instead.
        mEditView.setVisibility(isOpenable() && isEditable() ? VISIBLE : GONE);
        // Text is greyed only when the row can be neither opened nor edited, matching
        // isViewEnabled.
        valueTextView.setTextColor(getResources().getColor(isOpenable() || isEditable() ? getDefaultTextColor() : getDefaultDisabledTextColor()));
    }

    @ColorRes
    protected int getDefaultDisabledTextColor() {
        return R.color.grey_light;
    }

    @ColorRes
    protected int getDefaultTextColor() {
        return R.color.text_default;
    }

    protected boolean isViewEnabled() {
        return isEditable() || isOpenable();
    }

    protected String getEmptyText() {
        return "";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_field_text;
    }
}
