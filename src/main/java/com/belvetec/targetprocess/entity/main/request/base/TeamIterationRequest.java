/*
 * Describes a query for team iterations: the constructor hands TeamIterationResponse and the
 * "TeamIterations" key to GeneralEntityRequest, and getDataSelector supplies the fields the server
 * should return, including nested team, attachment, owner and project fields and bug and user
 * story effort sums. Unlike most requests here, the selector is fixed and does not read the
 * full-info flag.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.TeamIteration;

public class TeamIterationRequest
    extends GeneralEntityRequest<TeamIterationRequest.TeamIterationResponse> {

  /**
   * Only -1 is treated as the marker for no entity, so any other id passes, including 0 and other
   * negative values.
   */
  public static boolean canPerformRequest(long entityId) {
    return entityId != -1;
  }

  public TeamIterationRequest() {
    super(TeamIterationResponse.class, KEY);
  }

  @Override public String getDataSelector() {
    return "[id,duration,tags,lastCommentDate,startDate,description,isCurrent,modifyDate,"
        + "team[id,tags,startDate,description,icon,abbreviation,isActive,entityType[id],owner[id],"
        + "project[id],name,createDate,endDate],attachments[id,name,mimeType,owner[id,firstName,"
        + "lastName],general[id],date,thumbnailUri,uri,size],entityType[id,name],"
        + "owner[id,lastName,firstName,email,isActive,avatarUri],project[id,color,tags,"
        + "mailReplyAddress,startDate,description,abbreviation,isActive,entityType[id],owner[id],"
        + "project[id],company[id],program[id],name,process[id],createDate,endDate,isProduct],"
        + "name,velocity,createDate,endDate,bugs-effort-sum,userstories-effort-sum,progress,"
        + "bugs-effortToDo-sum,bugs-effortCompleted-sum,userStories-effortToDo-sum,"
        + "userStories-effortCompleted-sum,comments-count]";
  }

  public static final String KEY = "TeamIterations";

  public static class TeamIterationResponse extends PagingCollection<TeamIteration> {
    // empty
  }

}
