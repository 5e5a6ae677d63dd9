/*
 * Lets the user pick an entity's iteration from the iterations of its project, with a "no
 * iteration" choice first, and writes the pick back through EntityModel.changeIteration. The base
 * selector triggers requestEntitiesForSelection, passes the response to onRequestSuccess and calls
 * onEntitySelected on a pick. prefetch issues the same project-filtered request ahead of time at
 * priority 100, with a null listener.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import android.os.Bundle;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Iteration;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.IterationRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.List;

public class IterationSelectorFragment extends BaseSingleEntitySelectorFragment<Iteration> implements RequestListener<IterationRequest.IterationResponse> {
    private static final String ARGUMENT_PROJECT_ID = "ARGUMENT_PROJECT_ID";

    private long mEntityProjectId;

    public static void prefetch(long projectId) {
        EntityRequest entityRequest = createLoadEntitiesRequest(projectId);
        entityRequest.setPriority(100);
        EntityModel.request(entityRequest, 300000L, null);
    }

    private static EntityRequest<IterationRequest.IterationResponse> createLoadEntitiesRequest(long projectId) {
        EntityRequest<IterationRequest.IterationResponse> entityRequest = new IterationRequest();
        entityRequest.where("Project", projectId);
        return entityRequest;
    }

    /**
     * The three-argument overload must already have put a Bundle in place, because getArguments is
     * used directly; the project id joins that Bundle.
     */
    public IterationSelectorFragment arguments(long entityId, String entityType, long entityIterationId, long entityProjectId) {
        arguments(entityId, entityType, entityIterationId);
        Bundle args = getArguments();
        args.putLong(ARGUMENT_PROJECT_ID, entityProjectId);
        setArguments(args);
        return this;
    }

    @Override
    public void onRequestSuccess(IterationRequest.IterationResponse response) {
        super.onRequestSuccess();

        List<Iteration> iterations = response.items;
        // Index 0 of the response list gets the placeholder, so "no iteration" is always listed
        // first.
        iterations.add(0, Iteration.createNoIteration());
        setEntities(iterations);
    }

    @Override
    protected void initFromArguments(Bundle args) {
        super.initFromArguments(args);

        if (args == null) {
            return;
        }

        // When the key is absent, getLong gives 0.
        mEntityProjectId = args.getLong(ARGUMENT_PROJECT_ID);
    }

    @Override
    protected void requestEntitiesForSelection() {
        super.requestEntitiesForSelection();
        // The request is always made here, filtered by whatever project id was read from the
        // arguments.
        request(createLoadEntitiesRequest(mEntityProjectId), this);
    }

    @Override
    protected void onEntitySelected(Iteration selectedIteration) {
        super.onEntitySelected(selectedIteration);

        EntityModel.changeIteration(
                entityId,
                entityType,
                selectedIteration
        );
    }

    @Override
    protected EntityChangedEvent.What getEntityChangedEventType() {
        return EntityChangedEvent.What.ITERATION;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_select_iteration_title);
    }
}
