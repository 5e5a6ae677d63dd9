/*
 * Fetches an app context from the Context API, either by a known acid or by a project and team
 * selection, and caches the result for one minute. The acid takes precedence in buildUrl: a
 * non-empty acid yields /Context/{acid}, and otherwise the id lists become query parameters.
 */
package com.belvetec.targetprocess.views.context.request;

import android.support.annotation.Nullable;

import com.google.api.client.http.GenericUrl;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.views.context.data.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ContextRequest extends NetworkRequest<AppContext> {
    private List<Integer> mProjectIds = new ArrayList<>();
    private List<Integer> mTeamIds = new ArrayList<>();
    private boolean mIsAllProjectsSelected;
    private boolean mIsAllTeamsSelected;
    private String mAcid;

    public ContextRequest(List<Integer> projectIds, List<Integer> teamIds,
                          boolean isAllProjectsSelected, boolean isAllTeamsSelected) {
        super(AppContext.class);
        mProjectIds.addAll(projectIds);
        mTeamIds.addAll(teamIds);
        mIsAllProjectsSelected = isAllProjectsSelected;
        mIsAllTeamsSelected = isAllTeamsSelected;
    }

    /**
     * Leaves the id lists empty and both all-selected flags false, so with a null or empty acid
     * buildUrl sends * for both.
     */
    public ContextRequest(@Nullable String acid) {
        super(AppContext.class);
        this.mAcid = acid;
    }

    @Override
    protected AppContext executeRequest() throws Exception {
        AppContext result = super.executeRequest();
        // Turns the IsNoTeamIncluded flag into a no-team entry at index 0 of the selected teams,
        // so that list carries it like any other team.
        if (result.isNoTeamSelected()) {
            result.selectedTeams.items.add(0, Team.createNoTeam());
        }
        return result;
    }

    /**
     * Joins ids with commas and writes -1 as the literal null. For [3, -1, 8] it builds
     * "3,null,8," and then drops the trailing comma, giving "3,null,8". An empty list gives an
     * empty string.
     */
    static String getIdsString(List<Integer> ids) {
        StringBuilder res = new StringBuilder();
        for (Integer id : ids) {
            res.append(id == -1 ? "null" : id);
            res.append(',');
        }
        if (res.length() > 1) {
            res.deleteCharAt(res.length() - 1);
        }
        return res.toString();
    }

    @Override
    protected GenericUrl buildUrl() {
        if (StringUtils.isEmpty(mAcid)) {
            GenericUrl url = new GenericUrl(Data.getHost() + "/api/v1/Context");
            // The wildcard * is sent when all are selected or when the list is empty, so an empty
            // selection asks for every project.
            if (!mIsAllProjectsSelected && !mProjectIds.isEmpty()) {
                url.put("projectIds", getIdsString(mProjectIds));
            } else {
                url.put("projectIds", "*");
            }
            // The same rule applies to teams.
            if (!mIsAllTeamsSelected && !mTeamIds.isEmpty()) {
                url.put("teamIds", getIdsString(mTeamIds));
            } else {
                url.put("teamIds", "*");
            }
            return url;
        } else {
            return new GenericUrl(Data.getHost() + "/api/v1/Context/" + mAcid);
        }
    }

    @Override
    public long getDefaultCacheDuration() {
        return DurationInMillis.ONE_MINUTE;
    }
}
