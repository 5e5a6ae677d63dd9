/*
 * Binds a Boolean custom field to a checkbox and writes user toggles straight back through
 * EntityModel.CustomFields. findViews wires the checkbox listener, and onValueChanged mirrors the
 * model into the checkbox. onCheckedChanged sends each user change, keyed by the entity id, the
 * type name and the field title.
 */
package com.belvetec.targetprocess.entity.editor.customfields.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

public class CheckboxFieldView extends AbsFieldView<Boolean> implements CompoundButton.OnCheckedChangeListener {

    @SuppressWarnings("WeakerAccess")
    public static final Boolean DEFAULT_VALUE = false;

    private CompoundButton mCheckbox;

    public CheckboxFieldView(Context context) {
        super(context);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mCheckbox = (CompoundButton) findViewById(R.id.checkbox);
        mCheckbox.setOnCheckedChangeListener(this);
    }

    @Override
    protected void init() {
        super.init();
        openable(false);
    }

    @Override
    protected void onValueChanged(@Nullable Boolean value) {
        super.onValueChanged(value);
        // The listener is detached while the state is set from the model, so showing a loaded
        // value does not fire onCheckedChanged and send it back as an edit.
        mCheckbox.setOnCheckedChangeListener(null);
        mCheckbox.setChecked(value);
        mCheckbox.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onEditablePreferenceChanged(boolean editable) {
        super.onEditablePreferenceChanged(editable);
        // Disabling the checkbox when the field is not editable blocks toggles, and with them any
        // save.
        mCheckbox.setEnabled(editable);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EntityModel.CustomFields.changeCheckBoxCF(getEntity().id, getEntity().type.name, title, isChecked);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_field_checkbox;
    }

}
