/*
 * Date-and-time quick-add field built like the date-only field: a picker dialog supplies the Date
 * through onDateSet, the row shows it in the display date-time format, and getFormattedValue sends
 * it in the server date-time format. The difference from the date field lies in the formatter
 * calls and the first picker argument.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view.field;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.editor.info.fragment.DatePickerDialogFragment;

import java.util.Date;

public class QaDateTimeFieldView extends QaTextFieldView<Date> implements
        DatePickerDialogFragment.OnDateSetListener {

    public QaDateTimeFieldView(Context context) {
        super(context);
    }

    @Override
    protected String formatValue() {
        // Used only for the outgoing JSON; the row text comes from the display formatter in
        // onValueChanged.
        return Formatter.getInstance().serverDateTime(value);
    }

    @Override
    protected void onValueChanged(Date value) {
        super.onValueChanged(value);
        valueTextView.setText(Formatter.getInstance().dateTime(this.value));
    }

    @Override
    protected Fragment getSelectorFragment() {
        DatePickerDialogFragment fragment =
                DatePickerDialogFragment.newInstance(3, value, null, null, false);
        // Without this listener the picked date would never reach value(), so the field would keep
        // its old value.
        fragment.setOnDateSetListener(this);
        return fragment;
    }

    @Override
    public void onDateSet(@Nullable Date date) {
        value(date);
    }
}
