/*
 * Builds the URL for one history query under /api/history/v2/ plus the entity service name. Where
 * conditions accumulate, joined with "and". The select is a single braced expression. Each one is
 * added as a query parameter only when it is set.
 */
package com.belvetec.targetprocess.myactivity.recent.request;

import com.google.api.client.http.GenericUrl;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.v2.PagingCollectionV2;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.myactivity.recent.model.history.HistoryItem;

import org.apache.commons.lang3.StringUtils;

public class HistoryUpdatesRequest extends NetworkRequest<HistoryUpdatesRequest.Response> {

    private final StringBuilder mWhere = new StringBuilder();
    private final String mEntityServiceName;
    private String mSelect;

    public HistoryUpdatesRequest(String entityServiceName) {
        super(Response.class);
        mEntityServiceName = entityServiceName;
    }

    /**
     * Calls chain. where("a") then where("b") yields "a and b". Nothing clears mWhere, so
     * conditions persist for the life of the instance.
     */
    public HistoryUpdatesRequest where(String param) {
        if (mWhere.length() == 0) {
            mWhere.append(param);
        } else {
            mWhere.append(" and ").append(param);
        }
        return this;
    }

    public HistoryUpdatesRequest select(String param) {
        // Each call replaces the previous select. The value is wrapped in braces, for example "id,
        // name" becomes "{id, name}".
        mSelect = String.format("{%s}", param);
        return this;
    }

    @Override
    protected GenericUrl buildUrl() {
        GenericUrl url = new GenericUrl(Data.getHost() + "/api/history/v2/" + mEntityServiceName);
        // An empty condition set leaves out the where parameter entirely rather than sending an
        // empty one.
        if (mWhere.length() != 0) {
            url.put("where", mWhere);
        }
        if (!StringUtils.isEmpty(mSelect)) {
            url.put("select", mSelect);
        }
        return url;
    }

    public static class Response extends PagingCollectionV2<HistoryItem> {
    }
}
