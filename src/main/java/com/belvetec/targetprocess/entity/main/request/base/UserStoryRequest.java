/*
 * Builds a query for user stories under the "UserStories" key, with results parsed into
 * UserStoryResponse, a paged list of UserStory. The field list is chosen each time getDataSelector
 * runs, from the inherited isFetchFullInfo flag.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.UserStory;

public class UserStoryRequest
    extends GeneralEntityRequest<UserStoryRequest.UserStoryResponse> {

  public UserStoryRequest() {
    super(UserStoryResponse.class, KEY);
  }

  @Override public String getDataSelector() {
    // The full form adds attachments, role efforts, assignments, the tasks effort sum and the
    // comment count, and expands project, owner, team, priority and release. The short form keeps
    // timing and progress fields, entity state and the iteration, team iteration and feature
    // names, but cuts project, owner, team, priority and release to ids and omits the planned
    // dates.
    return isFetchFullInfo ? "[timeSpent,timeRemain,progress,tasks-effort-sum,"
        + "attachments[id,name,mimeType,owner[id,firstName,lastName],general[id],date,thumbnailUri,"
        + "uri,size],project[id,color,tags,mailReplyAddress,startDate,description,abbreviation,"
        + "isActive,entityType[id],owner[id],project[id],company[id],program[id],name,process[id],"
        + "createDate,endDate,isProduct],endDate,startDate,plannedStartDate,plannedEndDate,name,"
        + "roleEfforts[initialEstimate,effortToDo,assignable[id],id,timeRemain,timeSpent,effort,"
        + "effortCompleted,role[id,name,hasEffort]],iteration[id,name],teamIteration[id,name],id,"
        + "units,entityState[numericPriority,isInitial,id,isCommentRequired,name,role[id],"
        + "isFinal,isPlanned],priority[entityType[id],id,isDefault,importance,name],owner[id,"
        + "lastName,firstName,email,isActive,avatarUri],feature[id,name],team[id,tags,startDate,"
        + "description,icon,abbreviation,isActive,entityType[id],owner[id],project[id],name,"
        + "createDate,endDate],createDate,assignments[assignable[id],id,role[id,name,hasEffort],"
        + "generalUser[lastName,id,firstName,email,role[id],isActive,avatarUri]],entityType[id,"
        + "name],release[description,id,entityType[id,name],createDate,endDate,owner[id],name,"
        + "project[id],startDate,tags],description,tags,comments-count]"
        : "[timeSpent,timeRemain,progress,project[id],endDate,startDate,name,iteration[id,name],"
        + "teamIteration[id,name],id,units,entityState[numericPriority,isInitial,id,"
        + "isCommentRequired,name,role[id],isFinal,isPlanned],priority[id],owner[id],feature[id,"
        + "name],team[id],createDate,entityType[id,name],release[id],description,tags]";
  }

  public static final String KEY = "UserStories";

  public static class UserStoryResponse extends PagingCollection<UserStory> {
    // empty
  }

}
