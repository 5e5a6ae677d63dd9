package com.belvetec.targetprocess.entity.innerlists.main.request;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Relation;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

/**
 * Loads the relations whose slave is the given entity: the relations its masters (inbound) have to it.
 */
public class MasterRelationsRequest extends EntityRequest<MasterRelationsRequest.Response> {

    public MasterRelationsRequest(long entityId, String entityType) {
        super(Response.class, "Relations");
        where("Slave", entityId);
    }

    @Override
    public String getDataSelector() {
        return "[id,relationType[id,name],master[id,name,entityType[id,name]]]";
    }

    public static class Response extends PagingCollection<Relation> {
    }
}
