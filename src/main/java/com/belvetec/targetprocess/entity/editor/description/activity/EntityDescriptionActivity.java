/*
 * Rich-text screen for an entity's description, built with createIntent. It gives the base
 * RichTextActivity a format-detection request, a toolbar title and analytics hooks. It turns
 * saveText into EntityModel.changeDescription. An EntityChangedEvent of kind DESCRIPTION arriving
 * on the event bus pushes the new text into the screen through updateText. The entity type and id
 * travel only as intent extras and are read back from the intent each time they are needed.
 */
package com.belvetec.targetprocess.entity.editor.description.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.entity.editor.base.model.RichTextConfig;
import com.belvetec.targetprocess.entity.editor.base.richtext.activity.RichTextActivity;
import com.belvetec.targetprocess.entity.editor.description.request.DescriptionConfigRequest;
import com.belvetec.targetprocess.entity.main.EntityServiceNames;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import org.greenrobot.eventbus.Subscribe;

public class EntityDescriptionActivity extends RichTextActivity {

    public static final String KEY_EXTRA_ENTITY_TYPE = "KEY_EXTRA_ENTITY_TYPE";
    public static final String KEY_EXTRA_ENTITY_ID = "KEY_EXTRA_ENTITY_ID";

    public static Intent createIntent(Context context, long entityId, String entityType, String description) {
        // The base intent carries the description text, and entity type and id are added as extras
        // so later callbacks can read them.
        Intent intent = RichTextActivity.createIntent(context, EntityDescriptionActivity.class, description, true);
        intent.putExtra(KEY_EXTRA_ENTITY_TYPE, entityType);
        intent.putExtra(KEY_EXTRA_ENTITY_ID, entityId);
        return intent;
    }

    @Override
    protected NetworkRequest<RichTextConfig> createConfigRequest() {
        String entityType = getIntent().getStringExtra(KEY_EXTRA_ENTITY_TYPE);
        // text is the base class's current text. When it is empty, the request falls back to rules
        // based on the entity type.
        return new DescriptionConfigRequest(text, entityType);
    }

    @Override
    protected void logOpenEvent() {
        analytics.logOpenDescriptionEvent(
                getIntent().getStringExtra(KEY_EXTRA_ENTITY_TYPE),
                getIntent().getStringExtra("KEY_EXTRA_TEXT_TYPE")
        );
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_edit_description_title);
    }

    @Override
    protected void saveText(String text) {
        // Falls back to 0 when the id extra is missing.
        long entityId = getIntent().getLongExtra(KEY_EXTRA_ENTITY_ID, 0);
        String entityType = getIntent().getStringExtra(KEY_EXTRA_ENTITY_TYPE);

        // A type that resolves to no service name (null or empty) shows an error and leaves the
        // text unsaved, without calling the model.
        if (TextUtils.isEmpty(EntityServiceNames.resolveServiceName(entityType))) {
            showError(getString(R.string.entity_error_unresolved_type, entityType));
            return;
        }

        EntityModel.changeDescription(entityId, entityType, text);
    }

    @Override
    protected void onSwitchToEditMode(boolean editModeOn) {
        super.onSwitchToEditMode(editModeOn);
        if (editModeOn) {
            // Logs only when switching into edit mode, not when leaving it.
            analytics.logStartEditDescriptionEvent(getIntent().getStringExtra("KEY_EXTRA_TEXT_TYPE"));
        }
    }

    @Subscribe
    public void onEvent(EntityChangedEvent event) {
        // Other kinds of entity change are ignored. The event is not checked against this screen's
        // entity id.
        if (event.what == EntityChangedEvent.What.DESCRIPTION) {
            updateText(event.description);
        }
    }

}
