/*
 * Carries a change to one quick-add field, named by field id and type, with one form of selection
 * set by the constructor used: a single id, a list of ids, or a General entity. The other two
 * selection getters keep their defaults, 0 for the id and null for the list and the entity, so
 * receivers must know which form to read.
 */
package com.belvetec.targetprocess.quickadd.base.event;

import com.belvetec.targetprocess.common.data.model.General;

import java.util.ArrayList;

public class QuickAddFieldChangedEvent {

    private final String mFieldId;
    private final String mFieldType;
    private long mSelectedValueId;
    private ArrayList<Integer> mSelectedEntities;
    private General mSelectedEntity;

    public QuickAddFieldChangedEvent(final String fieldName, final String fieldType, final long selectedValueId) {
        mFieldId = fieldName;
        mFieldType = fieldType;
        mSelectedValueId = selectedValueId;
    }

    public QuickAddFieldChangedEvent(final String fieldId, final String fieldType, final ArrayList<Integer> selectedValueId) {
        mFieldId = fieldId;
        mFieldType = fieldType;
        mSelectedEntities = selectedValueId;
    }

    public QuickAddFieldChangedEvent(final String fieldId, final String fieldType, final General selectedEntity) {
        mFieldId = fieldId;
        mFieldType = fieldType;
        mSelectedEntity = selectedEntity;
    }

    public String getFieldId() {
        return mFieldId;
    }

    public String getFieldType() {
        return mFieldType;
    }

    public long getSelectedValueId() {
        return mSelectedValueId;
    }

    public ArrayList<Integer> getSelectedEntitiesIds() {
        return mSelectedEntities;
    }

    public General getSelectedEntity() {
        return mSelectedEntity;
    }
}
