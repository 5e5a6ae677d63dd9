/*
 * Builds a query for test plans under the "TestPlans" key, with results parsed into a paged list
 * of TestPlan. Its selector ignores the full-info flag and always asks for the same large field
 * set.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.TestPlan;

public class TestPlanRequest
    extends GeneralEntityRequest<TestPlanRequest.TestPlanResponse> {

  public TestPlanRequest() {
    super(TestPlanResponse.class, KEY);
  }

  @Override public String getDataSelector() {
    // Effort is requested at two levels: plan totals such as timeSpent, timeRemain and effort, and
    // per-role figures inside roleEfforts. Assignments carry the user and role, and entityState
    // carries workflow flags such as isInitial, isFinal and isPlanned.
    return "[timeSpent,timeRemain,progress,description,effort,createDate,id,name,endDate,"
        + "plannedStartDate,plannedEndDate,tags,entityType[id,name],"
        + "owner[id,lastName,firstName,email,isActive,avatarUri],startDate,project[id,color,tags,"
        + "mailReplyAddress,startDate,description,abbreviation,isActive,entityType[id],owner[id],"
        + "project[id],company[id],program[id],name,process[id],createDate,endDate,isProduct],"
        + "attachments[id,name,mimeType,owner[id,firstName,lastName],general[id],date,"
        + "thumbnailUri,uri,size],entityState[numericPriority,isInitial,id,isCommentRequired,name,"
        + "role[id],isFinal,isPlanned],roleEfforts[initialEstimate,effortToDo,assignable[id],id,"
        + "timeRemain,timeSpent,effort,effortCompleted,role[id,name,hasEffort]],assignments["
        + "assignable[id],id,role[id,name,hasEffort],generalUser[lastName,id,firstName,email,role"
        + "[id],isActive,avatarUri]],team[id,tags,startDate,description,icon,abbreviation,"
        + "isActive,entityType[id],owner[id],project[id],name,createDate,endDate],units,"
        + "initialEstimate,comments-count,priority[entityType[id],id,isDefault,importance,name]]";
  }

  public static final String KEY = "TestPlans";

  public static class TestPlanResponse extends PagingCollection<TestPlan> {
    // empty
  }

}
