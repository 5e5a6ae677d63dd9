/*
 * Builds the list of projects offered for assigning to one team by combining two sequential
 * network loads inside one composite request. The first load returns every project from
 * ProjectRequest. The second collects the ids of active projects already linked to the team
 * through TeamProject records. AssignUtils.getProjectsForAssignment merges the two, and its result
 * is copied into Response, a plain list of Project. Any failure from either load propagates out of
 * executeRequest.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.request.project;

import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.TeamProject;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.innerlists.assign.util.AssignUtils;
import com.belvetec.targetprocess.entity.main.request.TeamProjectRequest;
import com.belvetec.targetprocess.entity.main.request.base.ProjectRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CompositeAssignProjectsToTeamRequest
    extends CompositeNetworkRequest<CompositeAssignProjectsToTeamRequest.Response> {

  private final long mTeamId;

  public CompositeAssignProjectsToTeamRequest(long teamId) {
    super(Response.class);
    mTeamId = teamId;
  }

  @Override protected Response executeRequest() throws Exception {
    Response response = new Response();
    // Java evaluates arguments left to right, so projects load first and team links second; the
    // second load runs only if the first succeeds.
    response.addAll(AssignUtils.getProjectsForAssignment(loadActiveProjects(), loadProjectsIdsForTeam(mTeamId)));
    return response;
  }

  private List<Project> loadActiveProjects() throws Exception {
    ProjectRequest request = new ProjectRequest();
    ProjectRequest.ProjectResponse response = (ProjectRequest.ProjectResponse) request.loadDataFromNetworkWithRetry();
    return response.items;
  }

  private Set<Integer> loadProjectsIdsForTeam(long teamId) throws Exception {
    // Locale.US keeps the id in ASCII digits; for teamId 42 the filter reads (project.isActive eq
    // 1) and (team.id eq 42).
    String condition = String.format(Locale.US, "(project.isActive eq 1) and (team.id eq %s)", teamId);
    TeamProjectRequest request = new TeamProjectRequest();
    request.where(condition);
    TeamProjectRequest.TeamProjectsResponse response =
        (TeamProjectRequest.TeamProjectsResponse) request.loadDataFromNetworkWithRetry();
    ArrayList<TeamProject> teamProjects = response.items;
    // The set collapses duplicate links to one id per project; no links give an empty set.
    Set<Integer> idsSet = new HashSet<>();
    for (TeamProject teamProject : teamProjects) {
      idsSet.add(teamProject.project.id);
    }
    return idsSet;
  }

  public static class Response extends ArrayList<Project> { }
}
