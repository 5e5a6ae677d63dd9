/*
 * Builds a list query for assignable work items: the constructor points the shared URL logic at
 * the Assignables path, and getDataSelector supplies the one field list sent as the include
 * parameter.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.belvetec.targetprocess.common.data.model.Assignable;
import com.belvetec.targetprocess.common.data.model.PagingCollection;

public class AssignableRequest extends GeneralEntityRequest<AssignableRequest.AssignableResponse> {

    public static class AssignableResponse extends PagingCollection<Assignable> { }

    public AssignableRequest() {
        super(AssignableResponse.class, "Assignables");
    }

    @Override
    public String getDataSelector() {
        // This list ignores isFetchFullInfo, so fullInfo(true) changes nothing here.
        return "[id,iteration[id],tags,priority[id],startDate,description,units,entityState[id,isInitial,name,role[id],isFinal,isPlanned],team[id],timeRemain,entityType[id,name],owner[id],project[id],timeSpent,name,createDate,endDate,release[id]]";
    }
}
