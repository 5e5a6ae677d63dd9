/*
 * Queries features through the shared entity-request path. getDataSelector switches between a
 * detailed and a compact include list on the fullInfo flag, which is read each time the URL is
 * built.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.belvetec.targetprocess.common.data.model.Feature;
import com.belvetec.targetprocess.common.data.model.PagingCollection;

public class FeatureRequest extends GeneralEntityRequest<FeatureRequest.FeatureResponse> {

    /**
     * This concrete subclass lets the superclass receive a Class object for paged Feature results.
     */
    public static class FeatureResponse extends PagingCollection<Feature> { }

    public FeatureRequest() {
        super(FeatureResponse.class, "Features");
    }

    @Override
    public String getDataSelector() {
        // Both variants request initialEstimate, but only the detailed one names the parent epic.
        // Relations in the compact list carry only ids, so fields such as the owner's name are
        // present only after fullInfo(true).
        return isFetchFullInfo
                ? "[timeSpent,timeRemain,progress,epic[id,name,entityType[id,name]],attachments[id,name,mimeType,owner[id,firstName,lastName],general[id],date,thumbnailUri,uri,size],project[id,color,tags,mailReplyAddress,startDate,description,abbreviation,isActive,entityType[id],owner[id],project[id],company[id],program[id],name,process[id],createDate,endDate,isProduct],endDate,startDate,plannedStartDate,plannedEndDate,name,roleEfforts[initialEstimate,effortToDo,assignable[id],id,timeRemain,timeSpent,effort,effortCompleted,role[id,name,hasEffort]],iteration[id,name],id,units,entityState[numericPriority,isInitial,id,isCommentRequired,name,role[id],isFinal,isPlanned],priority[entityType[id],id,isDefault,importance,name],owner[id,lastName,firstName,email,isActive,avatarUri],createDate,team[id,tags,startDate,description,icon,abbreviation,isActive,entityType[id],owner[id],project[id],name,createDate,endDate],assignments[assignable[id],id,role[id,name,hasEffort],generalUser[lastName,id,firstName,email,role[id],isActive,avatarUri]],entityType[id,name],release[description,id,entityType[id,name],createDate,endDate,owner[id],name,project[id],startDate,tags],initialEstimate,description,tags,comments-count]"
                : "[timeSpent,timeRemain,progress,id,iteration[id],tags,priority[id],startDate,description,units,entityState[numericPriority,isInitial,id,isCommentRequired,name,role[id],isFinal,isPlanned],team[id],entityType[id,name],owner[id],project[id],name,initialEstimate,createDate,endDate,release[id]]";
    }
}
