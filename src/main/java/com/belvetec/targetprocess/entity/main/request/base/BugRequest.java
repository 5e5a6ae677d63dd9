/*
 * Queries bugs through the shared entity-request path: the constructor fixes the Bugs endpoint and
 * the response type, and getDataSelector picks one of two include field lists from the fullInfo
 * flag, which is read when buildUrl runs.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.belvetec.targetprocess.common.data.model.Bug;
import com.belvetec.targetprocess.common.data.model.PagingCollection;

public class BugRequest extends GeneralEntityRequest<BugRequest.BugResponse> {

    /**
     * A named subclass is needed because a generic type such as PagingCollection<Bug> has no class
     * literal of its own; this class supplies the Class object that the superclass constructor
     * takes.
     */
    public static class BugResponse extends PagingCollection<Bug> { }

    public BugRequest() {
        super(BugResponse.class, "Bugs");
    }

    @Override
    public String getDataSelector() {
        // The full list nests whole related records (project, owner, team, assignments,
        // attachments, role efforts), while the short one mostly keeps only their ids. Both must
        // stay in the bracketed, comma-separated form, with nested fields in brackets after the
        // relation name.
        return isFetchFullInfo
                ? "[timeSpent,timeRemain,progress,effort,userStory[id,name],project[id,color,tags,mailReplyAddress,startDate,description,abbreviation,isActive,entityType[id],owner[id],project[id],company[id],program[id],name,process[id],createDate,endDate,isProduct],severity[id,name],attachments[id,name,mimeType,owner[id,firstName,lastName],general[id],date,thumbnailUri,uri,size],endDate,plannedEndDate,startDate,plannedStartDate,name,roleEfforts[initialEstimate,effortToDo,assignable[id],id,timeRemain,timeSpent,effort,effortCompleted,role[id,name,hasEffort]],iteration[id,name],teamIteration[id,name],id,units,entityState[numericPriority,isInitial,id,isCommentRequired,name,role[id],isFinal,isPlanned],priority[entityType[id],id,isDefault,importance,name],owner[id,lastName,firstName,email,isActive,avatarUri],createDate,team[id,tags,startDate,description,icon,abbreviation,isActive,entityType[id],owner[id],project[id],name,createDate,endDate],assignments[assignable[id],id,role[id,name,hasEffort],generalUser[lastName,id,firstName,email,role[id],isActive,avatarUri]],entityType[id,name],release[description,id,entityType[id,name],createDate,endDate,owner[id],name,project[id],startDate,tags],description,tags,build[id,name],feature[id,name],comments-count]"
                : "[timeSpent,timeRemain,progress,userStory[id,name],project[id],severity[id],endDate,startDate,name,iteration[id,name],teamIteration[id,name],id,units,entityState[numericPriority,isInitial,id,isCommentRequired,name,role[id],isFinal,isPlanned],priority[id],owner[id],createDate,team[id],entityType[id,name],release[id],feature[id,name],description,tags]";
    }
}
