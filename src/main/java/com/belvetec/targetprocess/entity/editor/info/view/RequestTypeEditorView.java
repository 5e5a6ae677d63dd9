/*
 * An editable field for an entity's request type. Opening it shows a RequestTypeSelectorFragment,
 * and a REQUEST_TYPE change event puts the new type into the field.
 */
package com.belvetec.targetprocess.entity.editor.info.view;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.data.model.RequestType;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.BaseSingleEntitySelectorFragment;
import com.belvetec.targetprocess.entity.editor.info.fragment.RequestTypeSelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;

public class RequestTypeEditorView
        extends TextFieldView<RequestType> {

    public RequestTypeEditorView(Context context) {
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
        RequestTypeSelectorFragment.prefetch();
    }

    @Override
    protected Fragment getEditFragment() {
        BaseSingleEntitySelectorFragment<RequestType> fragment = new RequestTypeSelectorFragment();
        // This reads value.id, so a request type must already be set before the editor opens. The
        // id marks the current selection.
        fragment.arguments(getEntity().id, getEntity().type.name, value.id);
        return fragment;
    }

    @Override
    protected void handleEntityChangedEvent(EntityChangedEvent event) {
        if (event.what == EntityChangedEvent.What.REQUEST_TYPE) {
            value(event.requestType);
        }
    }

}
