/*
 * Lets the user pick an entity's epic from the epics of its project, with a "no epic" choice
 * first, and writes the pick back through EntityModel.changeEpic. The base selector drives the
 * flow: it reads the arguments, calls requestEntitiesForSelection, receives the result in
 * onRequestSuccess and calls onEntitySelected when the user picks. prefetch issues the same
 * project-filtered request ahead of time at priority 100.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import android.os.Bundle;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Epic;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.EpicRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.List;

public class EpicSelectorFragment extends BaseSingleEntitySelectorFragment<Epic> implements RequestListener<EpicRequest.EpicResponse> {
    private static final String ARGUMENT_PROJECT_ID = "ARGUMENT_PROJECT_ID";

    private long mEntityProjectId;

    public static void prefetch(long projectId) {
        EntityRequest entityRequest = createLoadEntitiesRequest(projectId);
        entityRequest.setPriority(100);
        // With a null listener, nothing here receives the prefetched result.
        EntityModel.request(entityRequest, 300000L, null);
    }

    private static EntityRequest<EpicRequest.EpicResponse> createLoadEntitiesRequest(long projectId) {
        EntityRequest<EpicRequest.EpicResponse> entityRequest = new EpicRequest();
        entityRequest.where("Project", projectId);
        return entityRequest;
    }

    /**
     * getArguments is used without a null check, so this relies on the three-argument overload
     * having stored a Bundle; the project id is added to that same Bundle.
     */
    public EpicSelectorFragment arguments(long entityId, String entityType, long entityEpicId, long entityProjectId) {
        arguments(entityId, entityType, entityEpicId);
        Bundle args = getArguments();
        args.putLong(ARGUMENT_PROJECT_ID, entityProjectId);
        setArguments(args);
        return this;
    }

    @Override
    protected void initFromArguments(Bundle args) {
        super.initFromArguments(args);

        if (args == null) {
            return;
        }

        // getLong yields 0 when the key is missing.
        mEntityProjectId = args.getLong(ARGUMENT_PROJECT_ID);
    }

    @Override
    public void onRequestSuccess(EpicRequest.EpicResponse response) {
        super.onRequestSuccess();

        List<Epic> epics = response.items;
        // The placeholder is inserted at index 0 of the response list itself, so it is always the
        // first option.
        epics.add(0, Epic.createNoEpic());
        setEntities(epics);
    }

    @Override
    protected void requestEntitiesForSelection() {
        super.requestEntitiesForSelection();

        // A project id of -1 means the entity has no project, and then no request is made.
        if (mEntityProjectId == -1L) {
            return;
        }

        request(createLoadEntitiesRequest(mEntityProjectId), this);
    }

    @Override
    protected void onEntitySelected(Epic selectedEpic) {
        super.onEntitySelected(selectedEpic);

        EntityModel.changeEpic(
                entityId,
                entityType,
                selectedEpic
        );
    }

    @Override
    protected EntityChangedEvent.What getEntityChangedEventType() {
        return EntityChangedEvent.What.EPIC;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_select_epic_title);
    }
}
