/*
 * Requests the Relations resource filtered to the given entity as master. For each relation it
 * asks for the id, relation type and slave with its type, and the results come back as a
 * PagingCollection of Relation.
 */
package com.belvetec.targetprocess.entity.innerlists.main.request;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Relation;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

/**
 * Loads the relations whose master is the given entity: its relations to its slaves (outbound).
 */
public class SlaveRelationsRequest extends EntityRequest<SlaveRelationsRequest.Response> {

    public SlaveRelationsRequest(long entityId, String entityType) {
        super(Response.class, "Relations");
        where("Master", entityId);
    }

    @Override
    public String getDataSelector() {
        return "[id,relationType[id,name],slave[id,name,entityType[id,name]]]";
    }

    public static class Response extends PagingCollection<Relation> {
    }
}
