/*
 * Shows a single-choice custom field as text and opens a selector fragment for editing. values()
 * stores the allowed options. getEditFragment passes them on together with the entity id, the type
 * name, the title, the current value and the required flag.
 */
package com.belvetec.targetprocess.entity.editor.customfields.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.fragment.DropDownListCfSelectorFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class DropDownListFieldView extends TextFieldView<String> {

    @SuppressWarnings("WeakerAccess")
    public static final String DEFAULT_VALUE = "";

    private ArrayList<String> mValues;

    public DropDownListFieldView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        openable(false);
        editable(true);
    }

    public DropDownListFieldView values(String valuesString) {
        // Options are separated by CRLF: null or empty gives no options and "High\r\nLow" gives
        // two. String.split drops trailing empty entries, so "A\r\nB\r\n" also gives two.
        if (TextUtils.isEmpty(valuesString)) {
            mValues = new ArrayList<>();
        } else if (!valuesString.contains("\r\n")) {
            mValues = new ArrayList<>();
            mValues.add(valuesString);
        } else {
            mValues = new ArrayList<>(Arrays.asList(valuesString.split("\r\n")));
        }

        return this;
    }

    @Override
    protected Fragment getEditFragment() {
        return DropDownListCfSelectorFragment.newInstance(getEntity().id, getEntity().type.name, title, value,
                mValues, isRequired());
    }

}
