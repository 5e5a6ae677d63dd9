/*
 * Asks the comment-suggestions endpoint for teams and users matching a search term and maps the
 * JSON reply to two lists.
 */
package com.belvetec.targetprocess.entity.comments.request;

import android.support.annotation.NonNull;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.v2.TeamV2;
import com.belvetec.targetprocess.common.data.model.v2.UserV2;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

import java.util.List;

public class CommentSuggestionsRequest extends NetworkRequest<CommentSuggestionsRequest.Response> {

    private static final String URL = "/api/commentsuggestions/v1";

    private GenericUrl mUrl;

    public CommentSuggestionsRequest(@NonNull String query) {
        super(Response.class);
        mUrl = new GenericUrl(Data.getHost() + URL);
        // The term is always sent in lower case, so queries that differ only in case send the same
        // term.
        mUrl.put("term", query.toLowerCase());
        // A millisecond timestamp parameter makes each constructed request's URL distinct.
        mUrl.put("_", System.currentTimeMillis());
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

    @Override
    public long getDefaultCacheDuration() {
        return -1L;
    }

    public static class Response {
        /**
         * Bound to the teams and users keys of the JSON reply.
         */
        @Key("teams")
        public List<TeamV2> teams;

        @Key("users")
        public List<UserV2> users;
    }
}
