/*
 * An editable field for an entity's severity. Opening it shows a SeveritySelectorFragment, and a
 * SEVERITY change event puts the new severity into the field.
 */
package com.belvetec.targetprocess.entity.editor.info.view;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.data.model.Severity;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.BaseSingleEntitySelectorFragment;
import com.belvetec.targetprocess.entity.editor.info.fragment.SeveritySelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;

public class SeverityEditorView
        extends TextFieldView<Severity> {

    public SeverityEditorView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init(); editable(true);
    }

    @Override
    protected void prefetch() {
        super.prefetch();
        // The prefetch takes no entity type, so the same data serves every entity.
        SeveritySelectorFragment.prefetch();
    }

    @Override
    protected Fragment getEditFragment() {
        BaseSingleEntitySelectorFragment<Severity> fragment = new SeveritySelectorFragment();
        // This reads value.id, so a severity must already be set before the editor opens. The id
        // marks the current selection.
        fragment.arguments(getEntity().id, getEntity().type.name, value.id);
        return fragment;
    }

    @Override
    protected void handleEntityChangedEvent(EntityChangedEvent event) {
        if (event.what == EntityChangedEvent.What.SEVERITY) {
            value(event.severity);
        }
    }

}
