/*
 * Lets the user pick one entity as the value of an entity-type custom field, and reuses the
 * single-entity selector base class to show the list and handle the pick. The candidates come from
 * a GeneralEntityRequest filtered by project and by a comma-separated list of entity type ids;
 * prefetch builds the same request ahead of time. When hasNoEntity is set, a placeholder with id
 * -1 is put first. A pick is sent through EntityModel.CustomFields under the custom field name.
 * The base class is told which event kinds mark success and failure.
 */
package com.belvetec.targetprocess.entity.editor.customfields.fragment;

import android.os.Bundle;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.entity.editor.info.fragment.BaseSingleEntitySelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.GeneralEntityRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.List;

public class EntityCfSelectorFragment extends BaseSingleEntitySelectorFragment<General> implements RequestListener<GeneralEntityRequest.GeneralResponse> {

    private static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    private static final String ARG_COMMA_SEPARATED_ENTITY_TYPES_IDS = "ARG_COMMA_SEPARATED_ENTITY_TYPES_IDS";
    private static final String ARG_CF_NAME = "ARG_CF_NAME";


    private long mEntityProjectId;
    private String mCommaSeparatedEntityTypesIds;
    private String mCfName;

    /**
     * Builds the same request this screen later issues and passes it to EntityModel.request with
     * priority 100, the 300000L value and null as the listener.
     */
    public static void prefetch(long projectId, String commaSeparatedEntityTypesIds) {
        EntityRequest request = createLoadEntitiesRequest(projectId, commaSeparatedEntityTypesIds);
        request.setPriority(100);

        EntityModel.request(request, 300000L, null);
    }

    private static EntityRequest<GeneralEntityRequest.GeneralResponse> createLoadEntitiesRequest(long projectId, String commaSeparatedEntityTypesIds) {
        GeneralEntityRequest request = new GeneralEntityRequest<>(GeneralEntityRequest.GeneralResponse.class);
        request.where(projectId, commaSeparatedEntityTypesIds);
        request.orderBy("id", false);

        return request;
    }

    /**
     * Calls the base arguments first, then adds the project id, type ids and field name to the
     * bundle the fragment holds after that call. Returns this so the call can be chained after
     * construction.
     */
    public EntityCfSelectorFragment arguments(long entityId, String entityType, String cfName, long selectedEntityId, long projectId, String commaSeparatedEntityTypesIds, boolean hasNoEntity) {
        super.arguments(entityId, entityType, selectedEntityId, hasNoEntity);
        Bundle args = getArguments();
        args.putLong(ARG_PROJECT_ID, projectId);
        args.putString(ARG_COMMA_SEPARATED_ENTITY_TYPES_IDS, commaSeparatedEntityTypesIds);
        args.putString(ARG_CF_NAME, cfName);
        setArguments(args);
        return this;
    }

    @Override
    protected void initFromArguments(Bundle args) {
        // The super call fills the base fields, such as entityId and hasNoEntity, before the null
        // check here.
        super.initFromArguments(args);
        if (args == null) {
            return;
        }
        mEntityProjectId = args.getLong(ARG_PROJECT_ID);
        mCommaSeparatedEntityTypesIds = args.getString(ARG_COMMA_SEPARATED_ENTITY_TYPES_IDS);
        mCfName = args.getString(ARG_CF_NAME);
    }

    @Override
    public void onRequestSuccess(GeneralEntityRequest.GeneralResponse response) {
        super.onRequestSuccess();
        List<General> entities = response.items;
        // The placeholder is inserted at index 0 of response.items, so "no entity" is the first
        // choice.
        if (hasNoEntity) {
            entities.add(0, createEmptyEntity());
        }
        setEntities(entities);
    }

    /**
     * The id -1 marks this as the placeholder, and its name is the localised "no entity" string.
     * It is public static, so other code can build the same placeholder.
     */
    public static General createEmptyEntity() {
        General none = new General();
        none.id = -1;
        none.name = App.getAppResources().getString(R.string.no_entity);
        return none;
    }

    @Override
    protected void requestEntitiesForSelection() {
        super.requestEntitiesForSelection();
        request(createLoadEntitiesRequest(mEntityProjectId, mCommaSeparatedEntityTypesIds), this);
    }

    @Override
    protected void onEntitySelected(General selectedEntity) {
        super.onEntitySelected(selectedEntity);
        // Passes the selected General unchanged, including the -1 placeholder when "no entity" is
        // chosen.
        EntityModel.CustomFields.changeEntityCF(entityId, entityType, mCfName, selectedEntity);
    }

    @Override
    protected EntityChangedEvent.What getEntityChangedEventType() {
        // Success arrives as REFRESH_CUSTOM_FIELDS and failure as UPDATE_CUSTOM_FIELD, the same
        // pair that the drop-down and multi-select fragments filter on.
        return EntityChangedEvent.What.REFRESH_CUSTOM_FIELDS;
    }

    @Override
    protected EntityChangedEvent.What getEntityChangedFailedEventType() {
        return EntityChangedEvent.What.UPDATE_CUSTOM_FIELD;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_select_entity_title);
    }

}
