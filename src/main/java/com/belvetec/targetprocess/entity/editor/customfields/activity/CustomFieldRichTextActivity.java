/*
 * Opens a rich-text editor for one custom field of an entity. createIntent adds the entity id,
 * entity type and field name to the base rich-text intent, and onCreate reads them back into
 * fields. saveText passes those fields and the edited text to EntityModel.CustomFields. A bus
 * event of kind UPDATE_CUSTOM_FIELD replaces the editor text with the event's description.
 */
package com.belvetec.targetprocess.entity.editor.customfields.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.entity.editor.base.model.RichTextConfig;
import com.belvetec.targetprocess.entity.editor.base.richtext.activity.RichTextActivity;
import com.belvetec.targetprocess.entity.editor.customfields.request.CustomFieldRichTextConfigRequest;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import org.greenrobot.eventbus.Subscribe;

public class CustomFieldRichTextActivity extends RichTextActivity {
    private static final String KEY_EXTRA_ENTITY_ID = "KEY_EXTRA_ENTITY_ID";
    private static final String KEY_EXTRA_ENTITY_TYPE = "KEY_EXTRA_ENTITY_TYPE";
    private static final String KEY_EXTRA_CF_NAME = "KEY_EXTRA_CF_NAME";

    private long mEntityId;
    private String mEntityType;
    private String mCfName;

    public static Intent createIntent(Context context, long entityId, String entityType, String cfName, String text, boolean editable) {
        // The base intent carries the text and the editable flag; the custom-field keys are added
        // on top.
        Intent result = RichTextActivity.createIntent(context, CustomFieldRichTextActivity.class, text, editable);
        result.putExtra(KEY_EXTRA_ENTITY_ID, entityId);
        result.putExtra(KEY_EXTRA_ENTITY_TYPE, entityType);
        result.putExtra(KEY_EXTRA_CF_NAME, cfName);
        return result;
    }

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. If the intent has no extras, the id stays 0 and the type and
        // name stay null.
        initWithExtras();
    }
    //endregion

    //region Abstract methods implementations
    @Override
    protected NetworkRequest<RichTextConfig> createConfigRequest() {
        return new CustomFieldRichTextConfigRequest();
    }

    @Override
    protected void logOpenEvent() {
        // The text-type extra is read by its literal key. Calling equals on the "empty" literal
        // makes a missing extra count as false.
        analytics.logOpenRichTextCFEvent(getIntent().getStringExtra(KEY_EXTRA_ENTITY_TYPE), "empty".equals(getIntent().getStringExtra("KEY_EXTRA_TEXT_TYPE")));
    }
    //endregion

    private void initWithExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;
        mEntityId = extras.getLong(KEY_EXTRA_ENTITY_ID);
        mEntityType = extras.getString(KEY_EXTRA_ENTITY_TYPE);
        mCfName = extras.getString(KEY_EXTRA_CF_NAME);
    }

    @Override
    protected String getToolbarTitle() {
        String cfTitle = getIntent().getStringExtra(KEY_EXTRA_CF_NAME);
        // A missing or empty field name gives an empty toolbar title instead of null.
        return TextUtils.isEmpty(cfTitle) ? "" : cfTitle;
    }

    //region Methods
    @Override
    protected void saveText(String text) {
        // Uses the id, type and name read in initWithExtras together with the edited text.
        EntityModel.CustomFields.changeRichTextCF(mEntityId, mEntityType, mCfName, text);
    }
    //endregion

    //region Bus subscription
    @Subscribe
    public void onEvent(EntityChangedEvent event) {
        // Only the event kind is checked here; the event's entity id and field name are not
        // compared.
        if (event.what == EntityChangedEvent.What.UPDATE_CUSTOM_FIELD) {
            updateText(event.description);
        }
    }
    //endregion
}
