/*
 * Fetches workflows through the generic entity request, each with its process and its entity
 * states, and every state carries its role with that role's hasEffort flag.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Workflow;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

public class WorkflowRequest extends EntityRequest<WorkflowRequest.WorkflowResponse> {

    public WorkflowRequest() {
        super(WorkflowResponse.class, "Workflows");
    }

    @Override
    public String getDataSelector() {
        return "[id,process[id,name],entityStates[id,name,role[id,name,hasEffort]]]";
    }

    public static class WorkflowResponse extends PagingCollection<Workflow> {
    }

}
