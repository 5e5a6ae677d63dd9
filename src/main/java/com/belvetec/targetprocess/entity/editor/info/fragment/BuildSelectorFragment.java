/*
 * Lets the user pick the build of an entity from builds loaded with a where clause built from
 * project, release and iteration ids. The ids reach the fragment through arguments() on top of the
 * base selector's keys, and createLoadEntitiesRequest turns them into the query. The static
 * prefetch method sends the same query with no listener. A load result gets a "no build" entry at
 * its head before it is shown. Picking a build sends it through EntityModel.changeBuild, and the
 * base class waits for the BUILD change event.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import android.os.Bundle;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Build;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.base.BuildRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BuildSelectorFragment extends BaseSingleEntitySelectorFragment<Build>
        implements RequestListener<BuildRequest.BuildResponse> {

    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000, passed as the TTL argument of
     * EntityModel.request.
     */
    private static final long BUILD_REQUEST_TTL = 5 * 60 * 1000;

    private static final String ARGUMENT_PROJECT_ID = "ARGUMENT_PROJECT_ID";
    private static final String ARGUMENT_RELEASE_ID = "ARGUMENT_RELEASE_ID";
    private static final String ARGUMENT_ITERATION_ID = "ARGUMENT_ITERATION_ID";

    /**
     * A value of -1 means createLoadEntitiesRequest adds no condition for that level.
     */
    private long mProjectId = -1;
    private long mReleaseId = -1;
    private long mIterationId = -1;

    /**
     * Builds the same query that the fragment loads, at priority 100 and with no listener, so the
     * result is not handled here.
     */
    public static void prefetch(long projectId, long releaseId, long iterationId) {
        BuildRequest request = createLoadEntitiesRequest(projectId, releaseId, iterationId);
        request.setPriority(100);
        EntityModel.request(request, BUILD_REQUEST_TTL, null);
    }

    public BuildSelectorFragment arguments(
            long entityId, String entityType, long selectedEntityId, long projectId, long releaseId, long iterationId) {
        // The three-argument base call makes a fresh Bundle with hasNoEntity set to true, and the
        // ids below are added to that Bundle.
        arguments(entityId, entityType, selectedEntityId);

        Bundle bundle = getArguments();
        bundle.putLong(ARGUMENT_PROJECT_ID, projectId);
        bundle.putLong(ARGUMENT_RELEASE_ID, releaseId);
        bundle.putLong(ARGUMENT_ITERATION_ID, iterationId);
        setArguments(bundle);

        return this;
    }

    /**
     * Each id other than -1 adds one condition, and the conditions are joined with "and". For
     * project 5, release -1 and iteration 9 this gives "(Project.id eq 5) and (Iteration.id eq
     * 9)". With all three ids at -1 no condition is added.
     */
    private static BuildRequest createLoadEntitiesRequest(long projectId, long releaseId, long iterationId) {
        BuildRequest request = new BuildRequest();
        List<String> whereParts = new ArrayList<>();
        if (projectId != -1) {
            whereParts.add(String.format("(%s.id eq %s)", "Project", projectId));
        }
        if (releaseId != -1) {
            whereParts.add(String.format("(%s.id eq %s)", "Release", releaseId));
        }
        if (iterationId != -1) {
            whereParts.add(String.format("(%s.id eq %s)", "Iteration", iterationId));
        }
        request.where(StringUtils.join(whereParts, " and "));
        return request;
    }

    @Override
    public void onRequestSuccess(BuildRequest.BuildResponse buildResponse) {
        super.onRequestSuccess();

        List<Build> buildList = buildResponse.items;
        // The "no build" entry goes to index 0 so that it heads the list, and setEntities then
        // removes the currently selected build.
        buildList.add(0, Build.createNoBuild());
        setEntities(buildList);
    }

    @Override
    protected void initFromArguments(Bundle arguments) {
        super.initFromArguments(arguments);
        if (arguments == null) {
            return;
        }

        // Read after super so that the base fields are set even though these keys are extra.
        mProjectId = arguments.getLong(ARGUMENT_PROJECT_ID);
        mReleaseId = arguments.getLong(ARGUMENT_RELEASE_ID);
        mIterationId = arguments.getLong(ARGUMENT_ITERATION_ID);
    }

    @Override
    protected void requestEntitiesForSelection() {
        super.requestEntitiesForSelection();
        // Super shows the progress view before the load starts.
        request(createLoadEntitiesRequest(mProjectId, mReleaseId, mIterationId), this);
    }

    @Override
    protected void onEntitySelected(Build entity) {
        // Super runs first and, because the event kind is BUILD, it disables the list before the
        // change is sent. The base onEvent closes the screen once the BUILD change for entityId
        // arrives.
        super.onEntitySelected(entity);
        EntityModel.changeBuild(entityId, entityType, entity);
    }

    @Override
    protected EntityChangedEvent.What getEntityChangedEventType() {
        // Used for matching both success and failure events, since the failure kind defaults to
        // this one.
        return EntityChangedEvent.What.BUILD;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_select_build_title);
    }
}
