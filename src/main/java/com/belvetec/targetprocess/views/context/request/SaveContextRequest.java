/*
 * Saves a project and team selection for a board in two steps. It first requests the context
 * matching the selection, which returns that context's acid. It then sends
 * UpdateUserContextRequest to attach that acid to the board. The order is fixed because the second
 * call needs the acid from the first.
 */
package com.belvetec.targetprocess.views.context.request;

import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.views.context.data.AppContext;

import java.util.ArrayList;
import java.util.List;

public class SaveContextRequest extends CompositeNetworkRequest<SaveContextRequest.Response> {

    private List<Integer> mSelectedProjectIds;
    private List<Project> mAvailableProjects;
    private List<Integer> mSelectedTeamIds;
    private List<Team> mAvailableTeams;
    private String mBoardKey;

    public SaveContextRequest(String boardKey,
                              List<Integer> selectedProjectIds,
                              List<Project> availableProjects,
                              List<Integer> selectedTeamIds,
                              List<Team> availableTeams) {
        super(Response.class);
        mSelectedProjectIds = selectedProjectIds;
        // The available lists are copied, while the selected id lists are kept as passed in.
        mAvailableProjects = new ArrayList<>(availableProjects);
        mSelectedTeamIds = selectedTeamIds;
        mAvailableTeams = new ArrayList<>(availableTeams);
        mBoardKey = boardKey;
    }

    public static class Response {
        public AppContext appContext;
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response result = new Response();
        result.appContext = new ContextRequest(
                getProjectIdsToApply(),
                getTeamIdsToApply(),
                isAllProjectsSelected(),
                isAllTeamsSelected()).loadDataFromNetworkWithRetry();
        new UpdateUserContextRequest(mBoardKey, result.appContext.acid).loadDataFromNetworkWithRetry();
        return result;
    }

    /**
     * An empty selection stands for every available project, so all of their ids are sent;
     * otherwise a copy of the selection is used.
     */
    private List<Integer> getProjectIdsToApply() {
        if (mSelectedProjectIds.isEmpty()) {
            List<Integer> tmpList = new ArrayList<>();
            for (Project project : mAvailableProjects) {
                tmpList.add(project.id);
            }
            return tmpList;
        } else {
            return new ArrayList<>(mSelectedProjectIds);
        }
    }

    /**
     * Same rule as for projects, applied to teams.
     */
    private List<Integer> getTeamIdsToApply() {
        if (mSelectedTeamIds.isEmpty()) {
            List<Integer> tmpList = new ArrayList<>();
            for (Team team : mAvailableTeams) {
                tmpList.add(team.id);
            }
            return tmpList;
        } else {
            return new ArrayList<>(mSelectedTeamIds);
        }
    }

    /**
     * Compares counts only. With 5 available and 5 selected, the request sends *. An empty
     * selection with 5 available gives false, and the full id list is sent explicitly.
     */
    private boolean isAllProjectsSelected() {
        return mSelectedProjectIds.size() == mAvailableProjects.size();
    }

    private boolean isAllTeamsSelected() {
        return mSelectedTeamIds.size() == mAvailableTeams.size();
    }

}
