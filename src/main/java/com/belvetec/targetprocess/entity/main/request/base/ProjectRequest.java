/*
 * Queries active projects sorted by name: the constructor presets an isActive filter and ascending
 * name order before any caller options are applied. Because each where call replaces the stored
 * filter, a caller who adds a filter drops the active-only condition unless the new expression
 * repeats it.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Project;

public class ProjectRequest extends GeneralEntityRequest<ProjectRequest.ProjectResponse> {

    public static class ProjectResponse extends PagingCollection<Project> { }

    public ProjectRequest() {
        super(ProjectResponse.class, "Projects");
        where("isActive eq \"1\"");
        orderBy("name", true);
    }

    @Override
    public String getDataSelector() {
        // The compact list still includes the program name and the full entity state. Only the
        // detailed list expands owner, company, process and attachments.
        return isFetchFullInfo
                ? "[id,color,tags,mailReplyAddress,startDate,description,attachments[id,name,mimeType,owner[id,firstName,lastName],general[id],date,thumbnailUri,uri,size],abbreviation,isProduct,isActive,entityType[id,name],owner[id,lastName,firstName,email,isActive,avatarUri],project[id],name,company[id,name],createDate,endDate,process[id,name],program[id,name],entityState[numericPriority,isInitial,id,isCommentRequired,name,role[id],isFinal,isPlanned],plannedStartDate,plannedEndDate,progress,comments-count]"
                : "[description,id,color,isActive,isProduct,name,owner[id],project[id],tags,entityType[id,name],entityState[numericPriority,isInitial,id,isCommentRequired,name,role[id],isFinal,isPlanned],program[id,name]]";
    }
}
