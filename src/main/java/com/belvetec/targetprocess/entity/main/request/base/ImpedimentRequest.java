/*
 * Queries impediments through the shared entity-request path, choosing between a detailed and a
 * compact include list on the fullInfo flag when the URL is built.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.belvetec.targetprocess.common.data.model.Impediment;
import com.belvetec.targetprocess.common.data.model.PagingCollection;

public class ImpedimentRequest extends GeneralEntityRequest<ImpedimentRequest.ImpedimentResponse> {

    /**
     * This subclass supplies a Class object for paged Impediment results, which a generic type
     * cannot give directly.
     */
    public static class ImpedimentResponse extends PagingCollection<Impediment> { }

    public ImpedimentRequest() {
        super(ImpedimentResponse.class, "Impediments");
    }

    @Override
    public String getDataSelector() {
        // Both lists ask for responsible with names and avatar, so that person comes back in full
        // in either mode. The detailed list also expands priority, owner, project and the
        // assignable record.
        return isFetchFullInfo
                ? "[id,responsible[id,firstName,lastName,avatarUri],priority[entityType[id],id,isDefault,importance,name],tags,startDate,description,entityState[name,numericPriority,isInitial,id,isCommentRequired,name,role[id],isFinal,isPlanned],attachments[id,name,mimeType,owner[id,firstName,lastName],general[id],date,thumbnailUri,uri,size],assignable[id,name,entityType[id,name]],isPrivate,entityType[id,name],owner[id,lastName,firstName,email,isActive,avatarUri],project[id,color,tags,mailReplyAddress,startDate,description,abbreviation,isActive,entityType[id],owner[id],project[id],company[id],program[id],name,process[id],createDate,endDate,isProduct],name,createDate,endDate,plannedStartDate,plannedEndDate,comments-count]"
                : "[id,responsible[id,firstName,lastName,avatarUri],priority[id],tags,startDate,description,entityState[id,name,isInitial,isFinal,numericPriority],assignable[id],isPrivate,entityType[id,name],owner[id],project[id],name,createDate,endDate]";
    }
}
