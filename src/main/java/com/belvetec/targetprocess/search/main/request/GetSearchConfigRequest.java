/*
 * Assembles the data the search screen needs at start in one composite request. It first loads
 * feature toggles, and whether search v2 is available decides where projects, teams and process
 * ids come from. With v2, one context request supplies all three, and v2 projects and teams are
 * copied into Project and Team objects holding only id and name. Otherwise separate project and
 * team requests run, and process ids are read from each project's process. Entity types are then
 * loaded for the chosen version, and merged entity states for the gathered process ids, so the
 * states call must come after the branch.
 */
package com.belvetec.targetprocess.search.main.request;

import android.support.annotation.VisibleForTesting;

import com.belvetec.targetprocess.common.data.model.EntityType;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.v2.ProjectV2;
import com.belvetec.targetprocess.common.data.model.v2.TeamV2;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.common.network.request.FeatureTogglingRequest;
import com.belvetec.targetprocess.entity.main.request.EntityTypesRequest;
import com.belvetec.targetprocess.entity.main.request.base.ProjectRequest;
import com.belvetec.targetprocess.entity.main.request.base.TeamRequest;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;
import com.belvetec.targetprocess.search.filter.model.MergedEntityState;
import com.belvetec.targetprocess.search.filter.request.ContextV2Request;
import com.belvetec.targetprocess.search.filter.request.MergedEntityStatesRequest;
import com.belvetec.targetprocess.search.filter.request.ProcessedEntityTypesRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GetSearchConfigRequest extends CompositeNetworkRequest<GetSearchConfigRequest.SearchInitData> {

    public GetSearchConfigRequest() {
        // The result class is handed to the composite base as the type this request produces.
        super(SearchInitData.class);
    }

    @Override
    protected SearchInitData executeRequest() throws Exception {
        SearchInitData data = new SearchInitData();
        // The toggle decides every later branch and is also stored in the result.
        boolean isSearchV2Available = createFeatureTogglingRequest()
                .loadDataFromNetworkWithRetry()
                .isSearch2Available;
        data.isSearchV2Available = isSearchV2Available;
        // Both branches fill this set; the merged states request at the end reads it, so it must
        // be set before that call.
        Set<Integer> processIds;
        if (isSearchV2Available) {
            ContextV2Request.ContextV2 contextV2Data = createContextV2Request().loadDataFromNetworkWithRetry();
            // Only id and name are copied from each v2 item; the v2 project carries no process
            // into the converted Project.
            data.availableProjects = convertProjectsV2(contextV2Data.availableProjects.items);
            data.availableTeams = convertTeamsV2(contextV2Data.availableTeams.items);
            // Process ids come from the context's own process list here, because the converted
            // projects have no process to read; the HashSet drops repeated ids.
            processIds = new HashSet<>(EntityUtils.buildEntitiesIdsList(contextV2Data.availableProcesses.items));
        } else {
            // The factory methods set fullInfo(true) on both the project request and the team
            // request.
            data.availableProjects =
                    createProjectRequest().loadDataFromNetworkWithRetry().items;
            data.availableTeams =
                    createTeamRequest().loadDataFromNetworkWithRetry().items;
            // Several projects can share one process, and the set keeps each id once, e.g.
            // projects on processes 5, 5 and 7 give {5, 7}.
            processIds = getUniqueProcessIds(data.availableProjects);
        }
        // Both lists are copied into new ArrayList instances, the type the result fields declare.
        data.entityTypes = new ArrayList<>(createProcessedEntityTypesRequest(isSearchV2Available)
                .loadDataFromNetworkWithRetry().items);
        data.mergedEntityStates =
                new ArrayList<>(createMergedEntityStatesRequest(processIds).loadDataFromNetworkWithRetry().items);
        return data;
    }

    /**
     * An empty project list gives an empty set; the order of ids is not kept.
     */
    private Set<Integer> getUniqueProcessIds(List<Project> projects) {
        Set<Integer> processIds = new HashSet<>();
        for (Project project : projects) {
            processIds.add(project.process.id);
        }
        return processIds;
    }

    @VisibleForTesting
    FeatureTogglingRequest createFeatureTogglingRequest() {
        return new FeatureTogglingRequest();
    }

    @VisibleForTesting
    ContextV2Request createContextV2Request() {
        return new ContextV2Request();
    }

    @VisibleForTesting
    ProcessedEntityTypesRequest createProcessedEntityTypesRequest(boolean isSearchV2Available) {
        return new ProcessedEntityTypesRequest(isSearchV2Available);
    }

    @VisibleForTesting
    ProjectRequest createProjectRequest() {
        ProjectRequest request = new ProjectRequest();
        request.fullInfo(true);
        return request;
    }

    @VisibleForTesting
    TeamRequest createTeamRequest() {
        TeamRequest request = new TeamRequest();
        request.fullInfo(true);
        return request;
    }

    /**
     * Receives the process ids gathered by either branch of executeRequest.
     */
    @VisibleForTesting
    MergedEntityStatesRequest createMergedEntityStatesRequest(Collection<Integer> processIds) {
        return new MergedEntityStatesRequest(processIds);
    }

    /**
     * Keeps input order; an empty input gives an empty list.
     */
    private ArrayList<Project> convertProjectsV2(List<ProjectV2> projectsV2) {
        ArrayList<Project> projects = new ArrayList<>();
        for (ProjectV2 projectV2 : projectsV2) {
            projects.add(convertProjectV2(projectV2));
        }
        return projects;
    }

    private Project convertProjectV2(ProjectV2 projectV2) {
        Project project = new Project();
        project.id = projectV2.id;
        project.name = projectV2.name;
        return project;
    }

    private ArrayList<Team> convertTeamsV2(List<TeamV2> teamsV2) {
        ArrayList<Team> teams = new ArrayList<>();
        for (TeamV2 teamV2 : teamsV2) {
            teams.add(convertTeamV2(teamV2));
        }
        return teams;
    }

    private Team convertTeamV2(TeamV2 teamV2) {
        Team team = new Team();
        team.id = teamV2.id;
        team.name = teamV2.name;
        return team;
    }

    /**
     * Plain result holder whose public fields executeRequest fills directly; on a new instance the
     * four lists are null, which equals and hashCode handle.
     */
    public static class SearchInitData implements Serializable {
        public boolean isSearchV2Available;
        public ArrayList<Project> availableProjects;
        public ArrayList<Team> availableTeams;
        public ArrayList<EntityType> entityTypes;
        public ArrayList<MergedEntityState> mergedEntityStates;

        @Override
        public boolean equals(Object o) {
            // Equality covers the flag and all four lists, treating two null lists as equal.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SearchInitData that = (SearchInitData) o;

            if (isSearchV2Available != that.isSearchV2Available) return false;
            if (availableProjects != null ? !availableProjects.equals(that.availableProjects) : that.availableProjects != null )
                return false;
            if (availableTeams != null ? !availableTeams.equals(that.availableTeams) : that.availableTeams != null )
                return false;
            if (entityTypes != null ? !entityTypes.equals(that.entityTypes) : that.entityTypes != null ) return false;
            return mergedEntityStates != null ? mergedEntityStates.equals(that.mergedEntityStates) : that.mergedEntityStates == null;

        }

        @Override
        public int hashCode() {
            // Fields are folded in with multiplier 31, e.g. flag true and all lists null gives
            // 1·31⁴ = 923521.
            int result = (isSearchV2Available ? 1 : 0);
            result = 31 * result + (availableProjects != null ? availableProjects.hashCode() : 0);
            result = 31 * result + (availableTeams != null ? availableTeams.hashCode() : 0);
            result = 31 * result + (entityTypes != null ? entityTypes.hashCode() : 0);
            result = 31 * result + (mergedEntityStates != null ? mergedEntityStates.hashCode() : 0);
            return result;
        }
    }
}
