/*
 * Turns a set of filter, sort, paging and field options into a GET URL for one collection
 * endpoint. The constructor fixes the base URL from the host and the entity name. The chainable
 * setters only store values, and buildUrl copies them into the URL as query parameters, calling
 * the subclass's getDataSelector for the include list. The setters must therefore run before
 * buildUrl, and each where overload replaces the previous filter rather than combining with it.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.google.api.client.http.GenericUrl;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class EntityRequest<RESULT extends PagingCollection> extends NetworkRequest<RESULT> {
    /**
     * This value is sent as take when take() is never called.
     */
    private static final int DEFAULT_TAKE = 2000;

    protected boolean isFetchFullInfo = false;

    protected String where = null;

    private String mOrderBy = null;
    private boolean mIsAscending = true;
    private int mTake = DEFAULT_TAKE;

    private final GenericUrl mUrl;

    public EntityRequest(Class<RESULT> responseClass, String entityName) {
        super(responseClass);
        mUrl = new GenericUrl(Data.getHost() + "/api/v1/" + entityName);
    }

    public EntityRequest<RESULT> where(long id) {
        // For example, 42 gives id eq 42.
        this.where = String.format("id eq %s", id);
        return this;
    }

    public EntityRequest<RESULT> where(String where) {
        this.where = where;
        return this;
    }

    public EntityRequest<RESULT> where(String param, long id) {
        // For example, ("project", 5) gives project.id eq 5.
        this.where = String.format("%s.id eq %s", param, id);
        return this;
    }

    public EntityRequest<RESULT> orderBy(String columnName, boolean asc) {
        mOrderBy = columnName;
        mIsAscending = asc;
        return this;
    }

    public EntityRequest<RESULT> fullInfo(boolean isFull) {
        this.isFetchFullInfo = isFull;
        return this;
    }

    public EntityRequest<RESULT> where(List<Integer> ids) {
        // Each id is quoted: [3, 7] gives (id in ("3","7")). An empty list still yields (id in
        // ("")).
        String idsInStatement = "\"" + StringUtils.join(ids, "\",\"") + "\"";
        where = String.format("(id in (%s))", idsInStatement);
        return this;
    }

    public EntityRequest<RESULT> where(String param, List<String> ids) {
        String idsInStatement = "\"" + StringUtils.join(ids, "\",\"") + "\"";
        where = String.format("(%s in (%s))", param, idsInStatement);
        return this;
    }

    public EntityRequest<RESULT> take(int take) {
        mTake = take;
        return this;
    }

    @Override
    protected GenericUrl buildUrl() {
        mUrl.put("include", getDataSelector());
        mUrl.put("take", mTake);
        if (!StringUtils.isEmpty(where)) {
            mUrl.put("where", where);
        }
        if (!StringUtils.isEmpty(mOrderBy)) {
            // The sort direction is chosen by the parameter key rather than by its value:
            // ascending uses orderby and descending uses orderbydesc.
            mUrl.put(mIsAscending ? "orderby" : "orderbydesc", mOrderBy);
        }
        return mUrl;
    }

    public abstract String getDataSelector();
}
