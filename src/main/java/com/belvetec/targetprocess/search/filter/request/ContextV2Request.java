/*
 * Fetches the v2 Context resource from the configured host and maps its JSON body onto ContextV2,
 * which holds paged collections of available processes, projects and teams. NetworkRequest drives
 * the call: the constructor passes ContextV2.class as the response type and buildUrl supplies the
 * address.
 */
package com.belvetec.targetprocess.search.filter.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.v2.PagingCollectionV2;
import com.belvetec.targetprocess.common.data.model.v2.ProcessV2;
import com.belvetec.targetprocess.common.data.model.v2.ProjectV2;
import com.belvetec.targetprocess.common.data.model.v2.TeamV2;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

import java.io.Serializable;

public class ContextV2Request extends NetworkRequest<ContextV2Request.ContextV2> {

    public ContextV2Request() {
        super(ContextV2.class);
    }

    @Override
    protected GenericUrl buildUrl() {
        GenericUrl genericUrl = new GenericUrl(Data.getHost() + "/api/v2/Context");
        // The wildcard "*" is sent as the query value for both projectIds and teamIds, so the URL
        // names no specific project or team.
        genericUrl.put("projectIds", "*");
        genericUrl.put("teamIds", "*");
        return genericUrl;
    }

    public static class ContextV2 implements Serializable {
        @Key("availableProcesses")
        public PagingCollectionV2<ProcessV2> availableProcesses;
        @Key("availableProjects")
        public PagingCollectionV2<ProjectV2> availableProjects;
        @Key("availableTeams")
        public PagingCollectionV2<TeamV2> availableTeams;
    }
}
