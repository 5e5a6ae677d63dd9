/*
 * Single-choice field whose value is the id of one entry in a list of Value items; the row shows
 * that entry's title, and a selector fragment lets the user pick another. availableValues must be
 * called before value(), which throws otherwise and ignores ids not in the list. The field becomes
 * non-editable when the list is empty or when its only entry is already selected, leaving nothing
 * to choose. New picks arrive as bus events carrying this field's id.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view.field;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.data.model.templates.Value;
import com.belvetec.targetprocess.quickadd.base.event.QuickAddFieldChangedEvent;
import com.belvetec.targetprocess.quickadd.base.ui.selector.QaDropDownListSelectorFragment;

import java.util.ArrayList;

public class QaDropDownListFieldView extends QaTextFieldView<Long> {
    private ArrayList<Value> mAvailableValues;

    public QaDropDownListFieldView(Context context) {
        super(context);
    }

    public QaDropDownListFieldView availableValues(ArrayList<Value> values) {
        // A null list becomes empty so later loops and size checks never meet null; a non-null
        // list is stored as given.
        if (values == null) mAvailableValues = new ArrayList<>();
        else mAvailableValues = values;
        updateEditableState();
        return this;
    }

    @Override
    public QaFieldView<Long> value(Long value) {
        if (mAvailableValues == null) throw new IllegalStateException(
                "Cannot change value. Available values list is not initialized.");
        // An id that matches no entry leaves both value and text unchanged; the loop stops at the
        // first match, so onValueChanged runs at most once.
        for (Value val : mAvailableValues) {
            if (val.id == value) {
                this.value = value;
                onValueChanged(value);
                break;
            }
        }
        return this;
    }

    @Override
    protected String formatValue() {
        return String.valueOf(value);
    }

    @Override
    protected void onValueChanged(Long value) {
        super.onValueChanged(value);
        valueTextView.setText(getValueTitle(value));
        updateEditableState();
    }

    /**
     * Returns an empty string when the id is not in the list, so the row goes blank.
     */
    private String getValueTitle(long id) {
        for (Value val : mAvailableValues) {
            if (val.id == id) return val.title;
        }
        return "";
    }

    private void updateEditableState() {
        // Example: a one-entry list with id 5 and value 5 gives setEditable(false); a two-entry
        // list gives true whatever is selected.
        setEditable(!(mAvailableValues == null
                || mAvailableValues.isEmpty()
                || isSingleAvailableValueSelected()));
    }

    private boolean isSingleAvailableValueSelected() {
        return !isValueEmpty()
                && mAvailableValues.size() == 1
                && mAvailableValues.get(0).id == value;
    }

    @Override
    protected Fragment getSelectorFragment() {
        // -1 is passed as the selected id when nothing is chosen yet.
        long selectedId = value != null ? value : -1;
        return QaDropDownListSelectorFragment.newInstance(id, title, mAvailableValues, selectedId);
    }

    @Override
    protected void handleValueChangedEvent(QuickAddFieldChangedEvent event) {
        // Field ids are compared ignoring case; events for other fields are dropped.
        if (event.getFieldId().equalsIgnoreCase(id)) {
            value(event.getSelectedValueId());
        }
    }
}
