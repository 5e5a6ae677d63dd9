/*
 * Lets the user choose an entity's priority from the priorities defined for its entity type, then
 * writes the choice back through EntityModel.changePriority. The request is filtered only by
 * entity type, and the response list is shown as returned, with no placeholder entry. prefetch
 * issues the same request ahead of time at priority 100, with no listener.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Priority;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.PriorityRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

public class PrioritySelectorFragment extends BaseSingleEntitySelectorFragment<Priority> implements RequestListener<PriorityRequest.PriorityResponse> {

    public static void prefetch(String entityType) {
        PriorityRequest priorityRequest = createLoadEntitiesRequest(entityType);
        priorityRequest.setPriority(100);
        EntityModel.request(priorityRequest, 300000L, null);
    }

    private static PriorityRequest createLoadEntitiesRequest(String entityType) {
        PriorityRequest priorityRequest = new PriorityRequest();
        priorityRequest.whereEntityType(entityType);
        return priorityRequest;
    }

    @Override
    public void onRequestSuccess(PriorityRequest.PriorityResponse response) {
        super.onRequestSuccess();
        setEntities(response.items);
    }

    @Override
    protected void requestEntitiesForSelection() {
        super.requestEntitiesForSelection();
        // entityType comes from the base class arguments, so this is the same type-filtered
        // request that prefetch makes.
        request(createLoadEntitiesRequest(entityType), this);
    }

    @Override
    protected void onEntitySelected(Priority selectedPriority) {
        super.onEntitySelected(selectedPriority);

        EntityModel.changePriority(
                entityId,
                entityType,
                selectedPriority
        );
    }

    @Override
    protected EntityChangedEvent.What getEntityChangedEventType() {
        return EntityChangedEvent.What.PRIORITY;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_select_priority_title);
    }
}
