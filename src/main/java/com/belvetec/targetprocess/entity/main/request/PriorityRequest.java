/*
 * Queries Priorities for name, id, default flag and importance, optionally limited to one entity
 * type by name.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Priority;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

public class PriorityRequest extends EntityRequest<PriorityRequest.PriorityResponse> {

    public PriorityRequest() {
        super(PriorityResponse.class, "Priorities");
    }

    public PriorityRequest whereEntityType(String entityType) {
        where = String.format("EntityType.Name eq \"%s\"", entityType);
        return this;
    }

    @Override
    public String getDataSelector() {
        return "[name,id,isDefault,importance]";
    }

    public static class PriorityResponse extends PagingCollection<Priority> {}

}
