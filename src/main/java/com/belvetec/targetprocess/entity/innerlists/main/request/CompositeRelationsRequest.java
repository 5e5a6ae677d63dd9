/*
 * Builds the inner list of relations for one entity by running several network requests one after
 * another. It loads the entity's master and slave relations and groups the related entity ids by
 * grouped type. It then fetches those entities per type and keeps only the relations whose entity
 * came back: master-side entities go into the inbound lists and slave-side ones into the outbound
 * lists. Finally it loads every relation again with a reduced field selector and counts, per
 * direction, those that were not kept. buildResponse stores the kept relations in instance lists,
 * so the counting must run after it.
 */
package com.belvetec.targetprocess.entity.innerlists.main.request;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Relation;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.innerlists.main.model.InnerListData;
import com.belvetec.targetprocess.entity.main.EntityServiceNames;
import com.belvetec.targetprocess.entity.main.request.base.GeneralEntityRequest;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeRelationsRequest extends CompositeNetworkRequest<CompositeRelationsRequest.Response> {

    /**
     * Source of the entity id and type used for every request in executeRequest.
     */
    private final InnerListData mData;

    /**
     * Relations kept by buildResponse because their entity was loaded; the counting loops treat
     * any relation absent from these lists as not visible. They start empty and are only filled
     * when the entity has relations.
     */
    private final List<Relation> mActiveMasterRelations;
    private final List<Relation> mActiveSlaveRelations;

    public CompositeRelationsRequest(InnerListData data) {
        super(CompositeRelationsRequest.Response.class);
        mData = data;
        mActiveMasterRelations = new ArrayList<>();
        mActiveSlaveRelations = new ArrayList<>();
    }

    @Override
    protected Response executeRequest() throws Exception {
        // Stays an empty Response when neither direction has relations, so only the not-visible
        // counts get filled in.
        Response response = new Response();

        MasterRelationsRequest.Response masterResponse = createMasterRelationsRequest(mData.getEntityId(), mData.getEntityType())
                .loadDataFromNetworkWithRetry();
        SlaveRelationsRequest.Response slaveResponse = createSlaveRelationsRequest(mData.getEntityId(), mData.getEntityType())
                .loadDataFromNetworkWithRetry();
        if (entityHasRelations(masterResponse, slaveResponse)) {
            HashMap<String, List<Integer>> entitiesMapByTypes = new HashMap<>();
            extractMasterRelationsIdsIntoMapByType(masterResponse, entitiesMapByTypes);
            extractSlaveRelationsIdsIntoMapByType(slaveResponse, entitiesMapByTypes);
            List<Entity> entities = loadEntityDataForAllExtractedRelations(entitiesMapByTypes);
            response = buildResponse(masterResponse, slaveResponse, entities);
        }
        // Despite the variable names, these hold full relation collections fetched with only id
        // and relation type fields, compared below against the kept relations. If the entity had
        // no kept relations, every item here counts as not visible.
        PagingCollection<Relation> notVisibleMasterRelationsCount = createAllMasterRelationsRequest(mData.getEntityId(), mData.getEntityType())
                .loadDataFromNetworkWithRetry();

        PagingCollection<Relation> notVisibleSlaveRelationsCount = createAllSlaveRelationsRequest(mData.getEntityId(), mData.getEntityType())
                .loadDataFromNetworkWithRetry();

        response.notVisibleInboundRelationsCount = 0;
        response.notVisibleInboundBlockersCount = 0;
        // Example: master relations with ids 5, 6 and 7 where only 5 was kept give an inbound
        // count of 2; if relation 7 has type id 2, the blockers count becomes 1. Blockers are
        // always a subset of the not-visible relations.
        for (Relation relation : notVisibleMasterRelationsCount.items) {
            if (!containsRelation(mActiveMasterRelations, relation)) {
                response.notVisibleInboundRelationsCount++;
                if (2 == relation.type.id) {
                    response.notVisibleInboundBlockersCount++;
                }
            }
        }

        response.notVisibleOutboundRelationsCount = 0;
        response.notVisibleOutboundBlockersCount = 0;
        // Same count for the slave side, feeding the outbound fields.
        for (Relation relation : notVisibleSlaveRelationsCount.items) {
            if (!containsRelation( mActiveSlaveRelations, relation)) {
                response.notVisibleOutboundRelationsCount++;
                if (2 == relation.type.id) {
                    response.notVisibleOutboundBlockersCount++;
                }
            }
        }
        return response;
    }

    /**
     * Matches by relation id only, with a linear scan, so the counting cost grows with both list
     * sizes.
     */
    private boolean containsRelation(List<Relation> list, Relation relation) {
        for (Relation r : list) {
            if (r.id == relation.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Factory hooks, package-visible so tests can replace the network requests.
     */
    @VisibleForTesting
    MasterRelationsRequest createMasterRelationsRequest(long entityId, String entityType) {
        return new MasterRelationsRequest(entityId, entityType);
    }

    @VisibleForTesting
    MasterRelationsRequest createAllMasterRelationsRequest(long entityId, String entityType) {
        // Subclass that narrows the selector to the relation id and its type, which is all the
        // counting loops read.
        return new MasterRelationsRequest(entityId, entityType) {
            @Override
            public String getDataSelector() {
            return "[id,relationType[id,name]]";
            }
        };
    }

    @VisibleForTesting
    SlaveRelationsRequest createSlaveRelationsRequest(long entityId, String entityType) {
        return new SlaveRelationsRequest(entityId, entityType);
    }

    @VisibleForTesting
    SlaveRelationsRequest createAllSlaveRelationsRequest(long entityId, String entityType) {
        return new SlaveRelationsRequest(entityId, entityType) {
            @Override
            public String getDataSelector() {
                return "[id,relationType[id,name]]";
            }
        };
    }

    /**
     * True when either direction has at least one item; a null response counts as empty.
     */
    private boolean entityHasRelations(MasterRelationsRequest.Response masterResponse, SlaveRelationsRequest.Response slaveResponse) {
        return (masterResponse != null && !masterResponse.items.isEmpty()) || (slaveResponse != null && !slaveResponse.items.isEmpty());
    }

    /**
     * Appends each master-side entity id under its grouped type. For example, relations to ids 10
     * and 11 whose types group to the same key give one entry with [10, 11]. An id related twice
     * is added twice.
     */
    private void extractMasterRelationsIdsIntoMapByType(MasterRelationsRequest.Response masterResponse, Map<String, List<Integer>> map) {
        for (Relation relation : masterResponse.items) {
            String type = EntityUtils.getGroupedEntityType(relation.master.type.name);
            if (map.containsKey(type)) {
                List<Integer> list = map.get(type);
                list.add(Integer.valueOf(relation.master.id));
                map.put(type, list);
            } else {
                List<Integer> list = new ArrayList<>();
                list.add(Integer.valueOf(relation.master.id));
                map.put(type, list);
            }
        }
    }

    /**
     * Same grouping for the slave-side entity of each relation; it writes into the same map, so
     * ids from both directions share one request per type.
     */
    private void extractSlaveRelationsIdsIntoMapByType(SlaveRelationsRequest.Response slaveResponse, Map<String, List<Integer>> map) {
        for (Relation relation : slaveResponse.items) {
            String type = EntityUtils.getGroupedEntityType(relation.slave.type.name);
            if (map.containsKey(type)) {
                List<Integer> list = map.get(type);
                list.add(Integer.valueOf(relation.slave.id));
                map.put(type, list);
            } else {
                List<Integer> list = new ArrayList<>();
                list.add(Integer.valueOf(relation.slave.id));
                map.put(type, list);
            }
        }
    }

    /**
     * Issues one request per grouped type and concatenates the results; the order follows HashMap
     * iteration, which is not defined.
     */
    private List<Entity> loadEntityDataForAllExtractedRelations(Map<String, List<Integer>> entitiesMapByTypes) throws Exception {
        List<Entity> entities = new ArrayList<>();
        for (Map.Entry<String, List<Integer>> entry : entitiesMapByTypes.entrySet()) {
            entities.addAll(loadEntities(entry.getKey(), entry.getValue()));
        }
        return entities;
    }

    /**
     * Keeps a relation only when its entity is among the loaded ones; relations whose entity did
     * not come back are dropped here and later counted as not visible. The type maps are keyed by
     * entity id, so two relations to the same entity leave the later relation's type id.
     */
    private Response buildResponse(MasterRelationsRequest.Response masterResponse,
                                   SlaveRelationsRequest.Response slaveResponse, List<Entity> entities) {
        Response response = new Response();
        for (Relation relation: masterResponse.items) {
            Entity entity = findEntityById(entities, relation.master.id);
            if (null != entity) {
                mActiveMasterRelations.add(relation);
                response.inboundRelations.add(entity);
                response.inboundRelationTypes.put(relation.master.id, relation.type.id);
            }
        }
        for (Relation relation: slaveResponse.items) {
            Entity entity = findEntityById(entities, relation.slave.id);
            if (null != entity) {
                mActiveSlaveRelations.add(relation);
                // Looks the entity up a second time; the result equals the entity found above.
                response.outboundRelations.add(findEntityById(entities, relation.slave.id));
                response.outboundRelationTypes.put(relation.slave.id, relation.type.id);
            }
        }
        return response;
    }

    @Nullable
    private Entity findEntityById(List<Entity> entities, int id) {
        for (Entity entity : entities) {
            if (entity.id == id) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Runs the type-specific request and copies its items into a new list; the cast assumes the
     * request yields a PagingCollection of entities.
     */
    private List<Entity> loadEntities(String type, List<Integer> idList) throws Exception {
        List list = new ArrayList<Entity>();
        list.addAll(((PagingCollection<? extends Entity>)createGeneralRequestByEntityType(type, idList)
                .loadDataFromNetworkWithRetry()).items);
        return list;
    }

    @VisibleForTesting
    GeneralEntityRequest<?> createGeneralRequestByEntityType(String type, List<Integer> idList) throws Exception {
        // The request class is chosen from the grouped type name and then restricted to the
        // collected ids.
        GeneralEntityRequest<?> request = EntityServiceNames.resolveEntityRequest(type);
        request.where(idList);
        return request;
    }

    /**
     * Result returned to the caller. Counts default to zero and lists to empty, which is what an
     * entity without relations keeps apart from its counts.
     */
    public static class Response implements Serializable {

        public Response() {
            inboundRelations = new ArrayList<>();
            inboundRelationTypes = new HashMap<>();
            this.notVisibleInboundRelationsCount = 0;
            this.notVisibleInboundBlockersCount = 0;
            this.notVisibleOutboundRelationsCount = 0;
            this.notVisibleOutboundBlockersCount = 0;
            outboundRelations = new ArrayList<>();
            outboundRelationTypes = new HashMap<>();
        }
        public ArrayList<Entity> inboundRelations;
        /**
         * Maps an inbound entity id to the type id of the relation linking it.
         */
        public HashMap<Integer, Integer> inboundRelationTypes;

        public int notVisibleInboundRelationsCount;
        public int notVisibleInboundBlockersCount;
        public int notVisibleOutboundRelationsCount;
        public int notVisibleOutboundBlockersCount;
        public ArrayList<Entity> outboundRelations;
        public HashMap<Integer, Integer> outboundRelationTypes;
    }
}
