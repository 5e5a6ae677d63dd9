/*
 * Fetches a task by id into an assignable entity data response. CompositeAssignableEntityRequest
 * then loads the remaining assignable data.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Task;
import com.belvetec.targetprocess.entity.main.model.AssignableEntityData;
import com.belvetec.targetprocess.entity.main.request.base.TaskRequest;

public class CompositeTaskRequest extends CompositeAssignableEntityRequest<CompositeTaskRequest.TaskDataResponse> {

    public CompositeTaskRequest(Context context, long entityId) {
        super(context, TaskDataResponse.class, entityId, "Task");
    }

    @Override
    protected TaskDataResponse createResponse() {
        return new TaskDataResponse();
    }

    @Override
    protected void loadData(TaskDataResponse response) throws Exception {
        TaskRequest request = new TaskRequest();
        // The task is loaded with fullInfo set and stored as response.entity. super.loadData then
        // runs with the task already in the response.
        request.where(entityId);
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    public static class TaskDataResponse extends AssignableEntityData<Task> {
        // empty
    }

}
