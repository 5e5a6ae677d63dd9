/*
 * Shows a multi-choice custom field as a comma-joined list and edits it through a selector
 * fragment. values() stores the allowed options. getEditFragment passes them on with the entity
 * id, the type name, the title, the current selection and the required flag.
 */
package com.belvetec.targetprocess.entity.editor.customfields.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.fragment.MultiSelectListCfSelectorFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class MultiSelectListFieldView extends TextFieldView<ArrayList<String>> {

    @SuppressWarnings("WeakerAccess")
    public static final ArrayList<String> DEFAULT_VALUE = new ArrayList<>();

    private ArrayList<String> mValues;

    public MultiSelectListFieldView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        openable(false);
        editable(true);
    }

    public MultiSelectListFieldView values(String valuesString) {
        // Options are CRLF-separated, so "A\r\nB" gives two options and an empty string gives
        // none; split drops trailing empty entries.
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
    protected String formatValue(ArrayList<String> value) {
        // Joins the selection with ", ", e.g. ["A", "B"] shows as "A, B".
        return StringUtils.join(value, ", ");
    }

    @Override
    protected Fragment getEditFragment() {
        return MultiSelectListCfSelectorFragment.newInstance(getEntity().id, getEntity().type.name, title,
                value, mValues, isRequired());
    }

}
