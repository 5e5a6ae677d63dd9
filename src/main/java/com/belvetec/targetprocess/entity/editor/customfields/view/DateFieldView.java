/*
 * Shows a date custom field as formatted text and edits it through a date picker dialog.
 * getEditFragment builds the picker, seeds it with the current value and registers this view as
 * its listener. onDateSet forwards the chosen date, which may be null, to
 * EntityModel.CustomFields, keyed by the entity id, the type name and the field title.
 */
package com.belvetec.targetprocess.entity.editor.customfields.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.DatePickerDialogFragment;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.Date;

public class DateFieldView extends TextFieldView<Date> implements DatePickerDialogFragment.OnDateSetListener {

    @SuppressWarnings("WeakerAccess")
    public static final Date DEFAULT_VALUE = null;

    public DateFieldView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        openable(false);
        editable(true);
    }

    @Override
    protected String formatValue(Date value) {
        if (isValueEmpty(value)) {
            return "";
        }
        return Formatter.getInstance().date(value);
    }

    @Override
    protected Fragment getEditFragment() {
        final DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment.newInstance(
                1, value, null, null, !isRequired());
        datePickerDialogFragment.setOnDateSetListener(this);
        return datePickerDialogFragment;
    }

    @Override
    public void onDateSet(@Nullable Date date) {
        EntityModel.CustomFields.changeDateCF(getEntity().id, getEntity().type.name, title, date);
    }

}
