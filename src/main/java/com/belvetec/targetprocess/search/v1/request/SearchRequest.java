/*
 * Sends the search plugin command to a fixed path under the current host. The request content is
 * the SearchParams serialized to JSON once, in the constructor, and the reply is mapped onto
 * SearchResponse. SearchResponse holds the total hit count and a separate id list for each entity
 * kind.
 */
package com.belvetec.targetprocess.search.v1.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

import java.util.ArrayList;
import java.util.List;

class SearchRequest extends NetworkRequest<SearchRequest.SearchResponse> {

    /**
     * The host is read once, when the request object is created.
     */
    private final GenericUrl mUrl = new GenericUrl(Data.getHost() +
            "/api/v1/Plugins.asmx/Search/Profiles/Now running/Commands/Search");
    private final String mContent;

    SearchRequest(SearchParams params) {
        super(SearchResponse.class);
        // The body is serialized at construction, so changing the params object afterwards does
        // not change what is sent.
        mContent = App.getJsonParser().toJson(params);
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

    @Override
    protected String getRequestContent() {
        return mContent;
    }

    public static class SearchResponse {
        @Key("Total")
        public int total;

        @Key("AssignableIds")
        public List<String> assignableIds;

        @Key("CommentIds")
        public List<String> commentIds;

        @Key("GeneralIds")
        public List<String> generalIds;

        /**
         * Test case ids are parsed, but CompositeSearchV1Request does not load them.
         */
        @Key("TestCaseIds")
        public List<String> testCaseIds;

        @Key("ImpedimentIds")
        public List<String> impedimentsIds;
    }

    @SuppressWarnings("unused")
    public static class SearchParams {
        @SerializedName("Command")
        public final String command = "Search";
        @SerializedName("Plugin")
        public final String plugin = "Search";

        @SerializedName("LoggedUserId")
        public int userId;
        @SerializedName("Query")
        public String query;
        @SerializedName("ProjectIds")
        public List<Integer> projectIds;

        @SerializedName("TeamIds")
        public List<Integer> teamIds;
        @SerializedName("IncludeNoTeam")
        public boolean includeNoTeam = true;

        @SerializedName("IncludeNoProject")
        public boolean includeNoProject = true;
        @SerializedName("TeamProjectRelations")
        public int[] teamProjectRelations = new int[0];

        @SerializedName("EntityStateIds")
        public List<Integer> entityStateIds = new ArrayList<>();
        @SerializedName("EntityTypeId")
        public String entityTypeId;

        @SerializedName("Page")
        public SearchParamsPage page = new SearchParamsPage();
    }

    @SuppressWarnings("unused")
    public static class SearchParamsPage {
        @SerializedName("Number")
        public int number = 0;
        @SerializedName("Size")
        public int size = 50;
    }
}
