/*
 * Multi-choice field whose value is a list of entity ids picked from EntityV2 items; the row shows
 * their UI names joined by commas. availableValues must be set before value(), which keeps only
 * ids found in that list and ignores an update that leaves none. The JSON value is an array of id
 * objects, nested under the entity type name except for the field with id "Projects". Like the
 * single drop-down, the field becomes non-editable when the list is empty or its only entry is
 * selected.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view.field;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.model.v2.EntityV2;
import com.belvetec.targetprocess.quickadd.base.event.QuickAddFieldChangedEvent;
import com.belvetec.targetprocess.quickadd.base.ui.selector.QaMultiSelectEntitySelectorFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class QaMultiSelectEntityFieldView extends QaTextFieldView<ArrayList<Integer>> {
    private ArrayList<EntityV2> mAvailableValues;
    /**
     * Key under which each id object is nested in the JSON; not used for the "Projects" field.
     */
    private String mEntityType;
    /**
     * Passed only to the selector fragment.
     */
    private String mFieldType;

    public QaMultiSelectEntityFieldView(Context context) {
        super(context);
    }

    public QaMultiSelectEntityFieldView availableValues(ArrayList<EntityV2> values) {
        if (values == null) mAvailableValues = new ArrayList<>();
        else mAvailableValues = values;
        updateEditableState();
        return this;
    }

    public QaMultiSelectEntityFieldView entityType(String type) {
        mEntityType = type;
        return this;
    }

    public QaMultiSelectEntityFieldView fieldType(String type) {
        mFieldType = type;
        return this;
    }

    @Override
    public QaFieldView<ArrayList<Integer>> value(ArrayList<Integer> value) {
        if (mAvailableValues == null) throw new IllegalStateException(
                "Cannot change value. Available values list is not initialized.");
        // Example: with available ids 3, 5 and 7, input [5, 9] gives [5]; input [9] gives an empty
        // list, so value and text stay as they were.
        ArrayList<Integer> selectedValues = filterValues(value);
        if (!selectedValues.isEmpty()) {
            this.value = selectedValues;
            onValueChanged(selectedValues);
        }
        return this;
    }

    private ArrayList<Integer> filterValues(ArrayList<Integer> values) {
        ArrayList<Integer> selectedValues = new ArrayList<>();

        // Result order follows mAvailableValues rather than the input, and ids absent from the
        // available list are dropped.
        for (EntityV2 entity : mAvailableValues) {
            if (values.contains(entity.id)) {
                selectedValues.add(entity.id);
            }
        }
        return selectedValues;
    }

    @Nullable
    @Override
    protected String formatValue() {
        JsonArray jsonArray = new JsonArray();
        if (!isValueEmpty()) {
            for (Integer item : value) {
                // -1 marks the "none" item, which is not sent.
                if (item == -1) {
                    continue;
                }
                jsonArray.add(formatValue(item));
            }
        }
        // An empty value yields "[]", not null, so the "value" property is always present in the
        // JSON.
        return jsonArray.toString();
    }

    private JsonElement formatValue(Integer val) {
        JsonObject entityJson = new JsonObject();
        entityJson.addProperty("id", val);

        // Example: id 5 gives {"id":5} for the "Projects" field and {"<entityType>":{"id":5}} for
        // any other field.
        if ("Projects".equalsIgnoreCase(id)) {
            return entityJson;
        } else {
            JsonObject entityIdJson = new JsonObject();
            entityIdJson.add(mEntityType, entityJson);
            return entityIdJson;
        }
    }

    @Override
    protected void onValueChanged(ArrayList<Integer> value) {
        super.onValueChanged(value);
        valueTextView.setText(buildTextValue(value));
        // Recomputed after each change, because selecting the sole available entry locks the
        // field.
        updateEditableState();
    }

    private String buildTextValue(ArrayList<Integer> values) {
        List<String> valueTitles = new ArrayList<>();
        for (EntityV2 entity : mAvailableValues) {
            // Names appear in available-list order, whatever order the ids are stored in.
            if (values.contains(entity.id)) {
                valueTitles.add(entity.getNameForUi());
            }
        }
        return StringUtils.join(valueTitles, ", ");
    }

    private void updateEditableState() {
        setEditable(!(mAvailableValues == null
                || mAvailableValues.isEmpty()
                || isSingleAvailableValueSelected()));
    }

    private boolean isSingleAvailableValueSelected() {
        return !isValueEmpty()
                && mAvailableValues.size() == 1
                && value.contains(mAvailableValues.get(0).id);
    }

    @Override
    protected boolean isValueEmpty() {
        // Both null and an empty list count as empty, so a required field needs at least one id.
        return value == null || value.isEmpty();
    }

    @Override
    protected Fragment getSelectorFragment() {
        // The current selection is handed over so the selector can pre-check it; it is null before
        // any selection.
        return QaMultiSelectEntitySelectorFragment
                .newInstance(id, mFieldType, title, mAvailableValues, value);
    }

    @Override
    protected void handleValueChangedEvent(QuickAddFieldChangedEvent event) {
        // Field ids are compared ignoring case; the ids in the event still pass through the same
        // filtering in value().
        if (event.getFieldId().equalsIgnoreCase(id)) {
            value(event.getSelectedEntitiesIds());
        }
    }
}
