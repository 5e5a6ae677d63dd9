/*
 * Queries builds through the shared entity-request path and always sends the same detailed include
 * list, because getDataSelector does not read isFetchFullInfo.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.belvetec.targetprocess.common.data.model.Build;
import com.belvetec.targetprocess.common.data.model.PagingCollection;

public class BuildRequest extends GeneralEntityRequest<BuildRequest.BuildResponse> {

    /**
     * This concrete subclass exists so that a Class object is available for the paged Build
     * response.
     */
    public static class BuildResponse extends PagingCollection<Build> { }

    public BuildRequest() {
        super(BuildResponse.class, "Builds");
    }

    @Override
    public String getDataSelector() {
        // Nested brackets name the fields fetched for each related record, such as the project and
        // the attachments.
        return "[description,createDate,id,name,endDate,buildDate,tags,entityType[id,name],owner[id,lastName,firstName,email,isActive,avatarUri],startDate,project[id,color,tags,mailReplyAddress,startDate,description,abbreviation,isActive,entityType[id,name],owner[id],project[id],company[id],program[id],name,process[id],createDate,endDate,isProduct],attachments[id,name,mimeType,owner[id,firstName,lastName],general[id],date,thumbnailUri,uri,size],release[id,name],iteration[id,name],comments-count]";
    }
}
