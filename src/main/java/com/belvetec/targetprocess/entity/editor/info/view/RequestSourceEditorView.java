/*
 * An editable field for a request source string. The value is chosen in a
 * RequestSourceSelectorFragment and refreshed by REQUEST_SOURCE change events.
 */
package com.belvetec.targetprocess.entity.editor.info.view;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.RequestSourceSelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;

public class RequestSourceEditorView extends TextFieldView<String> {

    public RequestSourceEditorView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init(); editable(true);
    }

    @Override
    protected Fragment getEditFragment() {
        RequestSourceSelectorFragment fragment = new RequestSourceSelectorFragment();
        // The string itself is passed as the current selection, not an id. Unlike the priority,
        // request type and severity editors, this one overrides no prefetch step.
        fragment.arguments(getEntity().id, getEntity().type.name, value);
        return fragment;
    }

    @Override
    protected void handleEntityChangedEvent(EntityChangedEvent event) {
        if (event.what == EntityChangedEvent.What.REQUEST_SOURCE) {
            value(event.requestSource);
        }
    }

}
