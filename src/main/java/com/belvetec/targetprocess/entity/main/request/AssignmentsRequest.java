/*
 * Queries the Assignments collection with a filter that keeps assignments of non-final entities in
 * active projects for one user. The selector brings back each assignable's state, schedule, effort
 * and ownership fields, plus the assigned user's profile.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.belvetec.targetprocess.common.data.model.Assignment;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

public class AssignmentsRequest extends EntityRequest<AssignmentsRequest.AssignmentsResponse> {

    public AssignmentsRequest() {
        super(AssignmentsResponse.class, "Assignments");
    }

    /**
     * With relation "Assignable" and value 42 the filter becomes (Assignable.entityState.isFinal
     * eq 0) and (Assignable.project.isActive eq 1) and (generalUser.id eq 42). The relation only
     * prefixes the state and project checks, while value is matched against generalUser.id.
     */
    @Override
    public EntityRequest<AssignmentsResponse> where(String relation, long value) {
        where = String.format("(%1$s.entityState.isFinal eq 0) and (%1$s.project.isActive eq 1) and (generalUser.id eq %2$s)",
                relation, value);
        return this;
    }

    @Override
    public String getDataSelector() {
        // The nested assignable selector supplies the fields that CompositeOpenAssignmentsRequest
        // returns as StatedEntity items.
        return "[assignable[id,priority[id],iteration[id],tags,entityState[numericPriority,isInitial,id,isCommentRequired,name,role[id],isFinal,isPlanned],description,team[id],startDate,units,timeRemain,entityType[id,name],owner[id],project[id],timeSpent,name,createDate,release[id],endDate],id,role[id],generalUser[lastName,id,firstName,email,role[id],isActive,avatarUri]]";
    }

    public static class AssignmentsResponse extends PagingCollection<Assignment>{}
}
