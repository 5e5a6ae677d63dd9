/*
 * An editable field for an entity's priority. Opening it shows a PrioritySelectorFragment, and a
 * PRIORITY change event puts the new priority into the field.
 */
package com.belvetec.targetprocess.entity.editor.info.view;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.data.model.Priority;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.BaseSingleEntitySelectorFragment;
import com.belvetec.targetprocess.entity.editor.info.fragment.PrioritySelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;

public class PriorityEditorView
        extends TextFieldView<Priority> {

    public PriorityEditorView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init(); editable(true);
    }

    @Override
    protected void prefetch() {
        super.prefetch();
        // The prefetch is keyed by this entity's type name, whereas the request type and severity
        // editors prefetch without an argument.
        PrioritySelectorFragment.prefetch(getEntity().type.name);
    }

    @Override
    protected Fragment getEditFragment() {
        BaseSingleEntitySelectorFragment<Priority> fragment =
                new PrioritySelectorFragment();
        // This reads value.id, so a priority must already be set before the editor opens. The id
        // marks the current selection in the list.
        fragment.arguments(getEntity().id, getEntity().type.name, value.id);
        return fragment;
    }

    @Override
    protected void handleEntityChangedEvent(EntityChangedEvent event) {
        if (event.what == EntityChangedEvent.What.PRIORITY) {
            value(event.priority);
        }
    }

}
