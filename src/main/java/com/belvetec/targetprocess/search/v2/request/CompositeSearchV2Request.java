/*
 * Turns one search query into displayable rows in three network stages. First, the search call
 * returns hits that hold only entity ids and types. Next, the ids are grouped by type and each
 * group is fetched with its own entity request. Finally, the loaded entities are joined back to
 * the hits by id. Each kept row also gets a localized found-in text built from the hit's
 * custom-field hits, highlights and inner hits. Any exception from a stage propagates out of
 * executeRequest and fails the whole search.
 */
package com.belvetec.targetprocess.search.v2.request;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.EntityServiceNames;
import com.belvetec.targetprocess.entity.main.request.base.GeneralEntityRequest;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;
import com.belvetec.targetprocess.search.base.model.SearchRequestData;
import com.belvetec.targetprocess.search.v2.model.ProcessedSearchItem;
import com.belvetec.targetprocess.search.v2.model.ProcessedSearchResponse;
import com.belvetec.targetprocess.search.v2.model.SearchResponse;
import com.belvetec.targetprocess.search.v2.model.SearchResponseHit;
import com.belvetec.targetprocess.search.v2.model.SearchResponseHitHighlight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class CompositeSearchV2Request extends CompositeNetworkRequest<ProcessedSearchResponse> {

    /**
     * These keys are compared case-sensitively with highlight field names and inner-hit entity
     * type names when the found-in text is built.
     */
    private static final String KEY_HIT_NAME = "name";
    private static final String KEY_HIT_DESCRIPTION = "description";
    private static final String KEY_HIT_COMMENTS = "Comment";
    /**
     * Added as a marker whenever a hit has custom-field hits.
     */
    private static final String KEY_HIT_CUSTOM_FIELD = "Custom Field";

    private Context mContext;
    private SearchRequestData mData;

    public CompositeSearchV2Request(Context context, SearchRequestData data) {
        super(ProcessedSearchResponse.class);
        mContext = context;
        mData = data;
    }

    @Override
    protected ProcessedSearchResponse executeRequest() throws Exception {
        SearchV2Request searchRequest = createSearchRequest(mData);
        // The order matters: the entity requests need the hit list, and processing needs both the
        // hits and the loaded entities.
        SearchResponse response = searchRequest.loadDataFromNetworkWithRetry();
        Map<Integer, General> generals = requestGeneralsData(response);
        return processSearchResponse(response, generals);
    }

    @VisibleForTesting
    SearchV2Request createSearchRequest(SearchRequestData data) {
        return new SearchV2Request(data);
    }

    @NonNull
    @WorkerThread
    private Map<Integer, General> requestGeneralsData(SearchResponse response) throws Exception {
        // No hits means no entity requests are sent at all.
        if (response.hits.isEmpty()) {
            return new HashMap<>();
        }

        Map<String, List<Integer>> typesToIds = getEntityIdsGroupedByType(response);
        List<General> generals = loadEntitiesData(typesToIds);
        return createIdToGeneralMap(generals);
    }

    /**
     * Example: three hits whose types group to keys A, A and B, with ids 5, 9 and 3, give A -> [5,
     * 9] and B -> [3]; repeated ids within a key are kept.
     */
    private Map<String, List<Integer>> getEntityIdsGroupedByType(SearchResponse response) {
        Map<String, List<Integer>> typesToIds = new HashMap<>();
        for (SearchResponseHit hit : response.hits) {
            String type = EntityUtils.getGroupedEntityType(hit.entity.entityType);
            if (typesToIds.containsKey(type)) {
                List<Integer> ids = typesToIds.get(type);
                ids.add(hit.entity.id);
                typesToIds.put(type, ids);
            } else {
                List<Integer> ids = new ArrayList<>();
                ids.add(hit.entity.id);
                typesToIds.put(type, ids);
            }
        }

        return typesToIds;
    }

    private List<General> loadEntitiesData(Map<String, List<Integer>> typesToIds) throws Exception {
        List<General> generals = new ArrayList<>();
        // The requests run one after another, one per grouped type, in HashMap order; the first
        // failure aborts the loop and the search.
        for (Map.Entry<String, List<Integer>> entry : typesToIds.entrySet()) {
            GeneralEntityRequest request = createEntityRequest(entry.getKey(), entry.getValue());
            PagingCollection<? extends General> entitiesResponse =
                    (PagingCollection<? extends General>) request.loadDataFromNetworkWithRetry();
            generals.addAll(entitiesResponse.items);
        }
        return generals;
    }

    /**
     * The map is keyed by id alone, so if two loaded entities of different types share an id, the
     * one added later replaces the earlier one.
     */
    private Map<Integer, General> createIdToGeneralMap(List<General> generals) {
        Map<Integer, General> idToGeneralMap = new HashMap<>();
        for (General general : generals) {
            idToGeneralMap.put(general.id, general);
        }
        return idToGeneralMap;
    }

    @VisibleForTesting
    GeneralEntityRequest<?> createEntityRequest(String type, List<Integer> ids) throws Exception {
        // The grouped type name picks the entity request, which is then narrowed to the given ids.
        GeneralEntityRequest request = EntityServiceNames.resolveEntityRequest(type);
        request.where(ids);
        return request;
    }

    private ProcessedSearchResponse processSearchResponse(SearchResponse searchResponse, Map<Integer, General> generals) {
        ProcessedSearchResponse processedSearchResponse = new ProcessedSearchResponse();
        ArrayList<ProcessedSearchItem> items = new ArrayList<>();

        // Rows keep the server's hit order, and a hit whose entity was not loaded is dropped.
        for (SearchResponseHit hit : searchResponse.hits) {
            General general = generals.get(hit.entity.id);
            if (general != null) {
                items.add(createItem(hit, general));
            }
        }

        processedSearchResponse.items = items;
        // The server total is kept as is, so it can exceed the number of rows once hits are
        // dropped.
        processedSearchResponse.totalCount = searchResponse.total;
        return processedSearchResponse;
    }

    private ProcessedSearchItem createItem(SearchResponseHit hit, @NonNull General general) {
        return new ProcessedSearchItem(general, buildFoundInString(hit));
    }

    private String buildFoundInString(SearchResponseHit hit) {
        Set<String> foundInValues = collectDataToBuildFoundInString(hit);
        List<String> resolvedFoundInValues = new ArrayList<>();

        // Labels are added in a fixed order (name, description, comments, custom field) whatever
        // order the set holds; other collected values are ignored.
        if (foundInValues.contains(KEY_HIT_NAME)) {
            resolvedFoundInValues.add(mContext.getString(R.string.search_found_in_name));
        }
        if (foundInValues.contains(KEY_HIT_DESCRIPTION)) {
            resolvedFoundInValues.add(mContext.getString(R.string.search_found_in_description));
        }
        if (foundInValues.contains(KEY_HIT_COMMENTS)) {
            resolvedFoundInValues.add(mContext.getString(R.string.search_found_in_comments));
        }
        if (foundInValues.contains(KEY_HIT_CUSTOM_FIELD)) {
            resolvedFoundInValues.add(mContext.getString(R.string.search_found_in_custom_field));
        }

        if (resolvedFoundInValues.isEmpty()) {
            return "";
        }

        String requiredValuesString;
        // Example: if name and comments were found, last is the comments label and the rest is the
        // name label, and both are passed to search_found_in_many. A single label uses
        // search_found_in_one.
        String last = resolvedFoundInValues.remove(resolvedFoundInValues.size() - 1);
        if (!resolvedFoundInValues.isEmpty()) {
            requiredValuesString = StringUtils.join(resolvedFoundInValues, ", ");
            return mContext.getString(R.string.search_found_in_many, requiredValuesString, last);
        } else {
            return mContext.getString(R.string.search_found_in_one, last);
        }
    }

    private Set<String> collectDataToBuildFoundInString(SearchResponseHit hit) {
        Set<String> foundInValues = new HashSet<>();

        // customFieldHits, highlights and innerHits are all dereferenced without a null check, so
        // each must be present in the parsed hit.
        if (!hit.customFieldHits.isEmpty()) {
            foundInValues.add(KEY_HIT_CUSTOM_FIELD);
        }

        for (SearchResponseHitHighlight hitHighlight : hit.highlights) {
            if (!hitHighlight.field.isEmpty()) {
                for (String value : hitHighlight.field) {
                    foundInValues.add(value);
                }
            }
        }

        for (SearchResponseHit innerHit : hit.innerHits) {
            // Inner hits contribute their entity type name, so an inner hit of type Comment
            // matches KEY_HIT_COMMENTS.
            foundInValues.add(innerHit.entity.entityType);
        }

        return foundInValues;
    }
}
