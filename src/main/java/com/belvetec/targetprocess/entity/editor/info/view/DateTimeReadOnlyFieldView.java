/*
 * A read-only field that shows a date as date-and-time text through the shared Formatter instance.
 * Editing is turned off in the constructor, right after the superclass is built.
 */
package com.belvetec.targetprocess.entity.editor.info.view;

import android.content.Context;

import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;

import java.util.Date;

public class DateTimeReadOnlyFieldView
        extends TextFieldView<Date> {

    public DateTimeReadOnlyFieldView(Context context) {
        super(context);
        editable(false);
    }

    @Override
    protected CharSequence formatValue(Date value) {
        return Formatter.getInstance().dateTime(value);
    }

}
