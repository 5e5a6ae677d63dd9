/*
 * Collects the open items linked to one id by running two queries in parallel. The first finds
 * assignments whose generalUser id matches and reduces them to their assignable entities; the
 * second finds impediments whose Responsible id matches. Both futures are submitted before either
 * is awaited, so the calls overlap. The results are merged with assignables first and impediments
 * after, then deduplicated by id, keeping the first occurrence.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.belvetec.targetprocess.common.data.model.Assignment;
import com.belvetec.targetprocess.common.data.model.StatedEntity;
import com.belvetec.targetprocess.common.network.request.CompositeParallelRequest;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.ImpedimentRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

public class CompositeOpenAssignmentsRequest extends CompositeParallelRequest<CompositeOpenAssignmentsRequest.Response> {
    public static class Response {
        public ArrayList<StatedEntity> items = new ArrayList<>();
    }

    private final long mEntityId;

    public CompositeOpenAssignmentsRequest(long entityId) {
        super(Response.class);
        mEntityId = entityId;
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response response = new Response();

        Future<AssignmentsRequest.AssignmentsResponse> assignmentsRequest =
                submitRequest(createAssignmentsRequest(mEntityId), new AssignmentsRequest.AssignmentsResponse());
        Future<ImpedimentRequest.ImpedimentResponse> impedimentsRequest =
                submitRequest(createImpedimentsRequest(mEntityId), new ImpedimentRequest.ImpedimentResponse());

        // get() blocks until the assignments call finishes and throws if it failed, so
        // executeRequest fails when either query fails.
        response.items.addAll(getUniqueAssignablesFromAssignments(assignmentsRequest.get().items));
        response.items.addAll(impedimentsRequest.get().items);
        // For example, assignables with ids [5,9] and impediments with ids [9,12] give [5,9,12],
        // with 9 kept as the assignable.
        response.items = getUniqueEntities(response.items);

        return response;
    }

    private EntityRequest<AssignmentsRequest.AssignmentsResponse> createAssignmentsRequest(long entityId) {
        AssignmentsRequest request = new AssignmentsRequest();
        // The id is passed as value, which AssignmentsRequest.where matches against
        // generalUser.id.
        request.where("Assignable", entityId);
        return request;
    }

    private EntityRequest<ImpedimentRequest.ImpedimentResponse> createImpedimentsRequest(long entityId) {
        EntityRequest<ImpedimentRequest.ImpedimentResponse> request = new ImpedimentRequest();
        // Uses the plain-string where overload with a full filter; id 42 gives
        // (entityState.isFinal eq 0) and (project.isActive eq 1) and (Responsible.id eq 42).
        request.where(String.format("(entityState.isFinal eq 0) and (project.isActive eq 1) and (%s.id eq %s)",
                "Responsible", entityId));
        return request;
    }

    /**
     * Keeps the assignable of the first assignment for each id and preserves server order, because
     * Set.add returns false for an id already seen.
     */
    private ArrayList<StatedEntity> getUniqueAssignablesFromAssignments(List<Assignment> assignments) {
        ArrayList<StatedEntity> result = new ArrayList<>();
        Set<Object> ids = new HashSet<>();
        for (Assignment assignment : assignments) {
            if (ids.add(assignment.assignable.id)) {
                result.add(assignment.assignable);
            }
        }
        return result;
    }

    /**
     * Applies the same first-wins rule to the merged list of assignables and impediments.
     */
    private ArrayList<StatedEntity> getUniqueEntities(List<StatedEntity> assignments) {
        ArrayList<StatedEntity> result = new ArrayList<>();
        Set<Object> ids = new HashSet<>();
        for (StatedEntity assignment : assignments) {
            if (ids.add(assignment.id)) {
                result.add(assignment);
            }
        }
        return result;
    }
}
