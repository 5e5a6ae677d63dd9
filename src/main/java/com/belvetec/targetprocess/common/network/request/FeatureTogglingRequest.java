/*
 * GET request that reads the server's feature-toggle JSON into boolean flags, using
 * NetworkRequest's default cache duration.
 */
package com.belvetec.targetprocess.common.network.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.Data;

/**
 * Retrieves feature toggling data.
 */
public class FeatureTogglingRequest extends NetworkRequest<FeatureTogglingRequest.Response> {

    private static final String URL = "/api/v1/FeatureToggling";

    private GenericUrl mUrl = new GenericUrl(Data.getHost() + URL);

    public FeatureTogglingRequest() {
        super(Response.class);
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

    public static class Response {
        /**
         * The dotted key is matched as one literal JSON field name; a missing field leaves the
         * flag false.
         */
        @Key("board.menu.nestedGroups")
        public boolean isBoardMenuNestedGroupsAvailable;
        @Key("search2")
        public boolean isSearch2Available;
    }

}
