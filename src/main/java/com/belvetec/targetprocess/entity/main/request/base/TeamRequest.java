/*
 * Builds a query for teams, sent by the superclass under the "Teams" key with a default order on
 * the name field. getDataSelector reads the inherited isFetchFullInfo flag each time it runs, so
 * the flag must be set before the selector is used.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Team;

public class TeamRequest
    extends GeneralEntityRequest<TeamRequest.TeamResponse> {

  public TeamRequest() {
    super(TeamResponse.class, KEY);
    orderBy("name", true);
  }

  @Override public String getDataSelector() {
    // The full form adds attachments, expanded owner and project, dates and the comment count; the
    // short form keeps only ids for owner and project.
    return isFetchFullInfo ? "[id,tags,startDate,description,attachments[id,name,mimeType,owner[id"
        + ",firstName,lastName],general[id],date,thumbnailUri,uri,size],icon,abbreviation,"
        + "isActive,entityType[id,name],owner[id,lastName,firstName,email,isActive,avatarUri],"
        + "project[id,color,tags,mailReplyAddress,startDate,description,abbreviation,isActive,"
        + "entityType[id],owner[id],project[id],company[id],program[id],name,process[id],"
        + "createDate,endDate,isProduct],name,createDate,endDate,comments-count]"
        : "[abbreviation,description,icon,id,name,owner[id],project[id],tags,entityType[id,name]]";
  }

  public static final String KEY = "Teams";

  public static class TeamResponse extends PagingCollection<Team> {
    // empty
  }

}
