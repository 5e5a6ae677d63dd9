/*
 * Loads all entity types through EntityTypesRequest and keeps only those whose name appears in the
 * supported list for the chosen search version. The constructor picks the v1 or v2 list from
 * EntityTypeFilterUtils. executeRequest runs the inner request with retry and passes the result to
 * filterSupportedEntityTypes. createEntityTypesRequest is package visible so tests can replace the
 * inner request.
 */
package com.belvetec.targetprocess.search.filter.request;

import android.support.annotation.VisibleForTesting;

import com.belvetec.targetprocess.common.data.model.EntityType;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.request.EntityTypesRequest;
import com.belvetec.targetprocess.search.filter.util.EntityTypeFilterUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProcessedEntityTypesRequest extends CompositeNetworkRequest<EntityTypesRequest.Response> {

    private List<String> mSupportedEntityTypesList;

    public ProcessedEntityTypesRequest(boolean isSearchV2) {
        super(EntityTypesRequest.Response.class);
        // The choice between the v1 and v2 lists is fixed at construction and cannot change for
        // this request.
        mSupportedEntityTypesList = Arrays.asList(isSearchV2 ? EntityTypeFilterUtils.SUPPORTED_ENTITY_TYPES_SEARCH_V2 : EntityTypeFilterUtils.SUPPORTED_ENTITY_TYPES_SEARCH_V1);
    }

    @Override
    protected EntityTypesRequest.Response executeRequest() throws Exception {
        EntityTypesRequest entityTypesRequest = createEntityTypesRequest();
        // Any exception from the inner request propagates out unchanged.
        EntityTypesRequest.Response response = entityTypesRequest.loadDataFromNetworkWithRetry();
        return filterSupportedEntityTypes(response);
    }

    @VisibleForTesting
    EntityTypesRequest createEntityTypesRequest() {
        return new EntityTypesRequest();
    }

    private EntityTypesRequest.Response filterSupportedEntityTypes(EntityTypesRequest.Response response) {
        EntityTypesRequest.Response filteredEntityTypesResponse = new EntityTypesRequest.Response();

        for (EntityType item : response.items) {
            // Null or empty names are skipped. Other names are lower-cased before the lookup, so a
            // type named "UserStory" is kept only if the supported list holds "userstory". The
            // kept items stay in server order.
            if (!StringUtils.isEmpty(item.name) && mSupportedEntityTypesList.contains(item.name.toLowerCase())) {
                filteredEntityTypesResponse.items.add(item);
            }
        }

        return filteredEntityTypesResponse;
    }

}
