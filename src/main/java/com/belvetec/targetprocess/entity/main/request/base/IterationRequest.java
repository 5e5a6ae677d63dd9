/*
 * Queries iterations through the shared entity-request path, returning a detailed or a compact
 * include list depending on the fullInfo flag.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.belvetec.targetprocess.common.data.model.Iteration;
import com.belvetec.targetprocess.common.data.model.PagingCollection;

public class IterationRequest extends GeneralEntityRequest<IterationRequest.IterationResponse> {

    /**
     * This concrete subclass gives the superclass a Class object for paged Iteration results.
     */
    public static class IterationResponse extends PagingCollection<Iteration> { }

    public IterationRequest() {
        super(IterationResponse.class, "Iterations");
    }

    @Override
    public String getDataSelector() {
        // Only the detailed list asks for the effort sums and progress over bugs and user stories,
        // plus release details and attachments. The compact list keeps release as an id.
        return isFetchFullInfo
                ? "[id,tags,startDate,description,attachments[id,name,mimeType,owner[id,firstName,lastName],general[id],date,thumbnailUri,uri,size],entityType[id,name],owner[id,lastName,firstName,email,isActive,avatarUri],project[id,color,tags,mailReplyAddress,startDate,description,abbreviation,isActive,entityType[id],owner[id],project[id],company[id],program[id],name,process[id],createDate,endDate,isProduct],name,velocity,createDate,endDate,release[description,id,entityType[id,name],createDate,endDate,owner[id],name,project[id],startDate,tags],bugs-effort-sum,userstories-effort-sum,progress,bugs-effortToDo-sum,bugs-effortCompleted-sum,userStories-effortToDo-sum,userStories-effortCompleted-sum,comments-count]"
                : "[id,tags,startDate,description,entityType[id,name],owner[id],project[id],name,velocity,createDate,endDate,release[id]]";
    }
}
