/*
 * Queries releases through the shared entity-request path, with getDataSelector choosing a
 * detailed or a compact include list on the fullInfo flag.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Release;

public class ReleaseRequest extends GeneralEntityRequest<ReleaseRequest.ReleaseResponse> {

    /**
     * This subclass supplies a Class object for paged Release results.
     */
    public static class ReleaseResponse extends PagingCollection<Release> { }

    public ReleaseRequest() {
        super(ReleaseResponse.class, "Releases");
    }

    @Override
    public String getDataSelector() {
        // The detailed list adds effort sums, progress, the linked projects, and every feature and
        // user story with its effort to do and effort completed. The compact list carries only
        // basic fields and related ids.
        return isFetchFullInfo
                ? "[description,createDate,id,name,endDate,tags,entityType[id,name],owner[id,lastName,firstName,email,isActive,avatarUri],startDate,project[id,color,tags,mailReplyAddress,startDate,description,abbreviation,isActive,entityType[id],owner[id],project[id],company[id],program[id],name,process[id],createDate,endDate,isProduct],attachments[id,name,mimeType,owner[id,firstName,lastName],general[id],date,thumbnailUri,uri,size],bugs-effort-sum,userstories-effort-sum,progress,bugs-effortToDo-sum,bugs-effortCompleted-sum,userStories-effortToDo-sum,userStories-effortCompleted-sum,features[id,effortToDo,effortCompleted,userStories-count],userStories[id,effortToDo,effortCompleted,feature[id]],comments-count,projects[id]]"
                : "[description,createDate,id,name,endDate,tags,entityType[id,name],owner[id],startDate,project[id]]";
    }
}
