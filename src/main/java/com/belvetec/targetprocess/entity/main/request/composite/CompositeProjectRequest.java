/*
 * Fetches a project by id into a typed general entity data response. The general base request then
 * fills in the remaining data.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.entity.main.model.GeneralEntityData;
import com.belvetec.targetprocess.entity.main.request.base.ProjectRequest;

public class CompositeProjectRequest extends CompositeGeneralEntityRequest<CompositeProjectRequest.ProjectDataResponse> {

    public CompositeProjectRequest(Context context, long entityId) {
        super(context, ProjectDataResponse.class, entityId, "Project");
    }

    @Override
    protected ProjectDataResponse createResponse() {
        return new ProjectDataResponse();
    }

    @Override
    protected void loadData(ProjectDataResponse response) throws Exception {
        ProjectRequest request = new ProjectRequest();
        // The project is filtered by its own id and loaded with fullInfo set. It is stored before
        // super.loadData continues on the same response.
        request.where(entityId);
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    public static class ProjectDataResponse extends GeneralEntityData<Project> {
        // empty
    }

}
