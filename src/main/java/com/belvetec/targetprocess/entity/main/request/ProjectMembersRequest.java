/*
 * Queries ProjectMembers and selects each membership's role, the member user's profile, role and
 * active flag, and the project's name, colour, active flag and type. AssignmentsSelectorRequest
 * reads the role and isActive values from this reply.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.ProjectMember;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

public class ProjectMembersRequest extends EntityRequest<ProjectMembersRequest.ProjectMembersResponse> {

    public ProjectMembersRequest() {
        super(ProjectMembersResponse.class, "ProjectMembers");
    }

    @Override
    public String getDataSelector() {
        return "[id,role[id,name],user[lastName,id,firstName,email,role[id,name],isActive,avatarUri],project[id,name,color,isActive,entityType[id,name]]]";
    }

    public static class ProjectMembersResponse extends PagingCollection<ProjectMember>{}
}
