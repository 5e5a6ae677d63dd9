/*
 * Base for requests to the v2 REST API: subclasses pass an entity service name and supply a select
 * expression, callers may narrow results with where, and buildUrl combines these into the query
 * string.
 */
package com.belvetec.targetprocess.entity.main.request.v2;

import com.google.api.client.http.GenericUrl;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

import org.apache.commons.lang3.StringUtils;

public abstract class EntityV2Request<RESULT> extends NetworkRequest<RESULT> {
    private final String mEntityServiceName;
    private final GenericUrl mUrl;
    protected String where = null;

    public EntityV2Request(Class<RESULT> resultClass, String entityServiceName) {
        super(resultClass);
        mEntityServiceName = entityServiceName;
        // The base address is fixed at construction, so a service name "User" gives host +
        // "/api/v2/User"; buildUrl adds query parameters to this same object on every call.
        mUrl = new GenericUrl(Data.getHost() + "/api/v2/" + mEntityServiceName);
    }

    public abstract String getDataSelector();

    /**
     * For id 42 this stores the filter "id == 42" and returns this request so calls can be
     * chained.
     */
    public EntityV2Request<RESULT> where(long id) {
        where = String.format("id == %s", id);
        return this;
    }

    public EntityV2Request<RESULT> where(String where) {
        this.where = where;
        return this;
    }

    @Override
    protected GenericUrl buildUrl() {
        mUrl.put("select", getDataSelector());
        // At most 2000 records per request; the where parameter is added only when a filter is
        // set.
        mUrl.put("take", 2000);
        if (!StringUtils.isEmpty(where)) {
            mUrl.put("where", where);
        }
        return mUrl;
    }
}
