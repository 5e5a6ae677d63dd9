/*
 * Fetches team-to-project links through the generic entity request and returns them as a paging
 * collection of TeamProject.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.TeamProject;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

public class TeamProjectRequest extends EntityRequest<TeamProjectRequest.TeamProjectsResponse> {

    public TeamProjectRequest() {
        super(TeamProjectsResponse.class, "TeamProjects");
    }

    @Override
    public String getDataSelector() {
        // Each link carries its team, its start and end dates and a full project record, including
        // owner, company, program, process and product flag, picked through nested brackets.
        return "[team[id,name,icon,entityType[id,name]],id,startDate,endDate,project[id,color,tags,mailReplyAddress,startDate,description,abbreviation,isActive,entityType[id,name],owner[id],project[id],company[id],program[id],name,process[id],createDate,endDate,isProduct]]";
    }

    public static class TeamProjectsResponse extends PagingCollection<TeamProject> {}
}
