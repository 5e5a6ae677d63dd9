/*
 * Fetches team memberships through the generic entity request and returns them as a paging
 * collection of TeamMember.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.TeamMember;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

public class TeamMembersRequest extends EntityRequest<TeamMembersRequest.TeamMembersResponse> {

    public static class TeamMembersResponse extends PagingCollection<TeamMember> {}

    public TeamMembersRequest() {
        super(TeamMembersResponse.class, "TeamMembers");
    }

    @Override
    public String getDataSelector() {
        // Nested brackets select fields of linked objects: the membership's team with its entity
        // type, its role, dates, and its user with role, active flag and avatar.
        return "[team[id,name,icon,entityType[id,name]],id,startDate,role[id,name],endDate,user[lastName,id,firstName,email,role[id,name],isActive,avatarUri]]";
    }

}
