/*
 * Builds a query for test cases under the "TestCases" key, with results parsed into
 * TestCaseResponse, a paged list of TestCase. The selected fields depend on the inherited
 * isFetchFullInfo flag at the moment getDataSelector is called.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.TestCase;

public class TestCaseRequest
    extends GeneralEntityRequest<TestCaseRequest.TestCaseResponse> {

  public TestCaseRequest() {
    super(TestCaseResponse.class, KEY);
  }

  @Override public String getDataSelector() {
    // The full form expands priority, owner and project and adds attachments and the comment
    // count; the short form still keeps steps, run status and the last failure comment but cuts
    // priority, owner and project to ids.
    return isFetchFullInfo ? "[id,lastFailureComment,priority[entityType[id],id,isDefault,"
        + "importance,name],tags,startDate,description,steps,userStory[id,name],attachments["
        + "id,name,mimeType,owner[id,firstName,lastName],general[id],date,thumbnailUri,uri,"
        + "size],success,entityType[id,name],owner[id,lastName,firstName,email,isActive,"
        + "avatarUri],lastRunDate,project[id,color,tags,mailReplyAddress,startDate,description,"
        + "abbreviation,isActive,entityType[id],owner[id],project[id],company[id],program[id],"
        + "name,process[id],createDate,endDate,isProduct],name,createDate,endDate,lastRunStatus,"
        + "comments-count]"
        : "[id,lastFailureComment,priority[id],tags,startDate,description,steps,userStory[id,"
        + "name],success,entityType[id,name],owner[id],lastRunDate,project[id],name,createDate,"
        + "endDate,lastRunStatus]";
  }

  public static final String KEY = "TestCases";

  public static class TestCaseResponse extends PagingCollection<TestCase> {
    // empty
  }

}
