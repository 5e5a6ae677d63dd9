/*
 * Builds the list of projects offered for assigning to one user, following the same steps as the
 * team variant. It loads every project from ProjectRequest and loads the user's ProjectMember
 * records filtered to active projects. It reduces those records to a set of project ids and passes
 * both to AssignUtils.getProjectsForAssignment, whose result fills the list-typed Response.
 * Exceptions from either network load propagate from executeRequest.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.request.project;

import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.ProjectMember;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.innerlists.assign.util.AssignUtils;
import com.belvetec.targetprocess.entity.main.request.ProjectMembersRequest;
import com.belvetec.targetprocess.entity.main.request.base.ProjectRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CompositeAssignProjectsToUserRequest
    extends CompositeNetworkRequest<CompositeAssignProjectsToUserRequest.Response> {

  private final long mUserId;

  public CompositeAssignProjectsToUserRequest(long userId) {
    super(Response.class);
    mUserId = userId;
  }

  @Override protected Response executeRequest() throws Exception {
    Response response = new Response();
    // Argument order fixes the call order: all projects load first, then the user's memberships,
    // each through the retrying network call.
    response.addAll(AssignUtils.getProjectsForAssignment(loadActiveProjects(), loadProjectsIdsForUser(mUserId)));
    return response;
  }

  private List<Project> loadActiveProjects() throws Exception {
    ProjectRequest request = new ProjectRequest();
    ProjectRequest.ProjectResponse response = (ProjectRequest.ProjectResponse) request.loadDataFromNetworkWithRetry();
    return response.items;
  }

  private Set<Integer> loadProjectsIdsForUser(long userId) throws Exception {
    // For userId 7 the filter reads (project.isActive eq 1) and (user.id eq 7); Locale.US keeps
    // the digits ASCII.
    String condition = String.format(Locale.US, "(project.isActive eq 1) and (user.id eq %s)", userId);
    ProjectMembersRequest request = new ProjectMembersRequest();
    request.where(condition);
    ProjectMembersRequest.ProjectMembersResponse response =
        (ProjectMembersRequest.ProjectMembersResponse) request.loadDataFromNetworkWithRetry();
    ArrayList<ProjectMember> projectMembers = response.items;
    // Several memberships for one project collapse into a single id; an empty membership list
    // gives an empty set.
    Set<Integer> idsSet = new HashSet<>();
    for (ProjectMember projectMember : projectMembers) {
      idsSet.add(projectMember.project.id);
    }
    return idsSet;
  }

  public static class Response extends ArrayList<Project> { }
}
