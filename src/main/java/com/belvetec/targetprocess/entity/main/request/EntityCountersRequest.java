/*
 * Queries the general-entity service resolved from a service name and selects only the requested
 * property keys. The reply is a paged list of generic entities.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.entity.main.EntityServiceNames;
import com.belvetec.targetprocess.entity.main.request.base.GeneralEntityRequest;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class EntityCountersRequest extends GeneralEntityRequest<EntityCountersRequest.Response> {

    private final Set<String> mKeys;

    public EntityCountersRequest(String serviceName, Set<String> properties) {
        super(Response.class, EntityServiceNames.resolveServiceName(serviceName));
        // The caller's set is kept by reference, so changes made to it before the selector is
        // built appear in the request.
        mKeys = properties;
    }

    @Override
    public String getDataSelector() {
        // Keys {x, y} give [x,y]; their order follows the set's iteration order, and an empty set
        // gives [].
        return String.format("[%s]", StringUtils.join(mKeys, ","));
    }

    public static class Response extends PagingCollection<General>{}

}
