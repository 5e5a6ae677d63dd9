/*
 * Single-choice selector for an entity's assignable. The options come from AssignableRequest, with
 * a "no assignable" entry added first. A choice is forwarded to EntityModel.changeAssignable for
 * the entity this fragment edits. prefetch() sends the same request early through EntityModel with
 * a cache duration and no listener.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Assignable;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.base.AssignableRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.List;

public class AssignableSelectorFragment extends BaseSingleEntitySelectorFragment<Assignable>
        implements RequestListener<AssignableRequest.AssignableResponse> {

    public static void prefetch() {
        AssignableRequest request = createLoadEntitiesRequest();
        request.setPriority(100);
        // cache for five minutes
        EntityModel.request(request, 300000L, null);
    }

    private static AssignableRequest createLoadEntitiesRequest() {
        // Shared by prefetch and the selector's own load, so both build the same request.
        return new AssignableRequest();
    }

    @Override
    public void onRequestSuccess(AssignableRequest.AssignableResponse assignableResponse) {
        super.onRequestSuccess();
        List<Assignable> assignables = assignableResponse.items;
        // Inserts at index 0 of the response's own list, so the empty choice always heads the
        // list.
        assignables.add(0, Assignable.createNoAssignable());
        setEntities(assignables);
    }

    @Override
    protected void requestEntitiesForSelection() {
        super.requestEntitiesForSelection();
        // The fragment itself is the listener, so the result comes back through onRequestSuccess
        // above.
        request(createLoadEntitiesRequest(), this);
    }

    @Override
    protected void onEntitySelected(Assignable entity) {
        super.onEntitySelected(entity);
        // entityId and entityType are inherited from the base selector.
        EntityModel.changeAssignable(entityId, entityType, entity);
    }

    @Override
    protected EntityChangedEvent.What getEntityChangedEventType() {
        return EntityChangedEvent.What.ASSIGNABLE;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_select_assignable_title);
    }
}
