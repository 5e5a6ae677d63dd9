/*
 * A single-entity selector for one quick-add field. It reports the user's pick on the event bus as
 * a sticky QuickAddFieldChangedEvent carrying the field id, the field type and the chosen entity.
 * arguments(...) stores those keys before the fragment is shown, and initFromArguments reads them
 * back after the superclass has read its own keys.
 */
package com.belvetec.targetprocess.quickadd.base.ui.selector;

import android.os.Bundle;

import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.entity.editor.info.fragment.BaseSingleEntitySelectorFragment;
import com.belvetec.targetprocess.quickadd.base.event.QuickAddFieldChangedEvent;

public abstract class QaBaseEntitySelectorFragment<ENTITY extends General>
        extends BaseSingleEntitySelectorFragment<ENTITY> {

    private static final String ARGUMENT_FIELD_ID = "ARGUMENT_FIELD_ID";
    private static final String ARGUMENT_FIELD_TYPE = "ARGUMENT_FIELD_TYPE";
    private static final String ARGUMENT_PROJECT_ID = "ARGUMENT_PROJECT_ID";

    private String mFieldId;
    private String mFieldType;
    /**
     * Holds -1 until initFromArguments runs. After that it holds the stored project id, or 0 if
     * the key is absent, since Bundle.getLong returns 0 for a missing key.
     */
    protected long projectId = -1;

    public QaBaseEntitySelectorFragment arguments(String fieldId,
                    String fieldType,
                    long currentSelectionId,
                    long projectId){
        // The base overload runs first. The three extra keys are then added to the bundle from
        // getArguments and set again, so both sets of keys travel together.
        arguments(-1, "", currentSelectionId, false);
        Bundle arguments = getArguments();
        arguments.putString(ARGUMENT_FIELD_ID, fieldId);
        arguments.putString(ARGUMENT_FIELD_TYPE, fieldType);
        arguments.putLong(ARGUMENT_PROJECT_ID, projectId);
        setArguments(arguments);
        return this;
    }

    @Override
    protected void initFromArguments(Bundle arguments) {
        super.initFromArguments(arguments);
        mFieldId = arguments.getString(ARGUMENT_FIELD_ID);
        mFieldType = arguments.getString(ARGUMENT_FIELD_TYPE);
        projectId = arguments.getLong(ARGUMENT_PROJECT_ID);
    }

    @Override
    protected void onEntitySelected(ENTITY selectedItem) {
        super.onEntitySelected(selectedItem);
        // Posted as sticky, so a subscriber that registers after this event is sent still receives
        // the latest selection.
        BusProvider.getInstance().postSticky(
                new QuickAddFieldChangedEvent(mFieldId, mFieldType, selectedItem)
        );
    }
}
