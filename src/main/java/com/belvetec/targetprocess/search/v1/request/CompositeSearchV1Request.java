/*
 * Runs a v1 search as one background job. It first posts the query and filters to the search
 * endpoint, which answers with a total and lists of ids per entity kind. It then loads the
 * matching entities in up to four follow-up requests, for assignables, comments, generals and
 * impediments, skipping any kind whose id list is empty. Each entity is wrapped as a SearchItem,
 * in that group order. A failed follow-up load is logged and contributes nothing, so the other
 * groups still return, while a failure of the search call itself ends the job with that exception.
 */
package com.belvetec.targetprocess.search.v1.request;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.Assignable;
import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.Impediment;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.common.util.HtmlCompat;
import com.belvetec.targetprocess.entity.comments.model.CommentsResponse;
import com.belvetec.targetprocess.entity.comments.request.CommentRequest;
import com.belvetec.targetprocess.entity.main.request.base.AssignableRequest;
import com.belvetec.targetprocess.entity.main.request.base.AssignableRequest.AssignableResponse;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.GeneralEntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.GeneralEntityRequest.GeneralResponse;
import com.belvetec.targetprocess.entity.main.request.base.ImpedimentRequest;
import com.belvetec.targetprocess.entity.main.request.base.ImpedimentRequest.ImpedimentResponse;
import com.belvetec.targetprocess.search.base.model.SearchRequestData;
import com.belvetec.targetprocess.search.filter.model.EntityStateFilter;
import com.belvetec.targetprocess.search.filter.model.EntityTypeFilter;
import com.belvetec.targetprocess.search.filter.model.Filter;
import com.belvetec.targetprocess.search.filter.model.ProjectFilter;
import com.belvetec.targetprocess.search.filter.model.TeamFilter;
import com.belvetec.targetprocess.search.v1.model.SearchItem;
import com.belvetec.targetprocess.search.v1.request.SearchRequest.SearchParams;
import com.belvetec.targetprocess.search.v1.request.SearchRequest.SearchResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class CompositeSearchV1Request extends CompositeNetworkRequest<CompositeSearchV1Request.Response> {

    /**
     * Comment previews keep at most this many characters of the rendered text.
     */
    private static final int COMMENT_PREVIEW_MAX_LENGTH_CHARS = 100;
    private static final String ELLIPSIS_CHAR = "…";

    private Context mContext;
    private SearchRequestData mSearchRequestData;

    public CompositeSearchV1Request(Context context, SearchRequestData searchRequestData) {
        super(Response.class);
        mContext = context;
        mSearchRequestData = searchRequestData;
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response response = new Response();

        SearchRequest searchRequest = createSearchRequest(mSearchRequestData);
        // This call is not wrapped in a try, so any exception thrown here propagates out of
        // executeRequest and no entities are loaded.
        SearchResponse searchResponse = searchRequest.loadDataFromNetworkWithRetry();
        // total comes from the server and may differ from the number of items, for example when a
        // follow-up load fails and adds an empty group.
        response.total = searchResponse.total;

        if (!searchResponse.assignableIds.isEmpty()) {
            List<Assignable> assignables = loadAssignables(searchResponse.assignableIds);
            addEntitiesToResponse(response, assignables);
        }

        if (!searchResponse.commentIds.isEmpty()) {
            List<Comment> comments = loadComments(searchResponse.commentIds);
            addEntitiesToResponse(response, comments);
        }

        if (!searchResponse.generalIds.isEmpty()) {
            List<General> generals = loadGenerals(searchResponse.generalIds);
            addEntitiesToResponse(response, generals);
        }

        if (!searchResponse.impedimentsIds.isEmpty()) {
            List<Impediment> impediments = loadImpediments(searchResponse.impedimentsIds);
            addEntitiesToResponse(response, impediments);
        }

        return response;
    }

    /**
     * Items are appended to the shared response list, so the call order in executeRequest fixes
     * the group order of the results.
     */
    private void addEntitiesToResponse(Response response, List<? extends Entity> entities) {
        for (Entity entity : entities) {
            response.items.add(new SearchItem(entity, getDescription(mContext, entity)));
        }
    }

    @VisibleForTesting
    String getDescription(Context context, Entity entity) {
        // Only comments get a description; every other entity gets an empty string.
        if (entity instanceof Comment) {
            Comment comment = (Comment) entity;
            CharSequence text = HtmlCompat.fromHtml(comment.description);
            // The HTML is rendered to text first and then clipped, and the ellipsis is always
            // appended. A 250-character comment shows its first 100 characters plus "…"; a
            // 40-character one shows all 40 plus "…".
            return context.getString(R.string.search_found_in_comment,
                    text.subSequence(0, Math.min(text.length(), COMMENT_PREVIEW_MAX_LENGTH_CHARS))
                            + ELLIPSIS_CHAR);
        }
        return "";
    }

    /**
     * Any Exception from building or running the request is logged with Timber and replaced by an
     * empty list. The caller therefore continues with the other groups.
     */
    private List<Assignable> loadAssignables(List<String> ids) throws Exception {
        try {
            EntityRequest<AssignableResponse> loadEntitiesRequest = createLoadAssignablesRequest(ids);
            List<Assignable> assignables = loadEntitiesRequest.loadDataFromNetworkWithRetry().items;
            // The returned list is reversed in place before use; the same is done for every group
            // below.
            Collections.reverse(assignables);
            return assignables;
        } catch (Exception e) {
            Timber.e(e);
        }
        return new ArrayList<>();
    }

    private List<Comment> loadComments(List<String> ids) throws Exception {
        try {
            EntityRequest<CommentsResponse> loadEntitiesRequest = createLoadCommentsRequest(ids);
            List<Comment> comments = loadEntitiesRequest.loadDataFromNetworkWithRetry().items;
            Collections.reverse(comments);
            return comments;
        } catch (Exception e) {
            Timber.e(e);
        }
        return new ArrayList<>();
    }

    private List<General> loadGenerals(List<String> ids) throws Exception {
        try {
            EntityRequest<GeneralResponse> loadEntitiesRequest = createLoadGeneralsRequest(ids);
            List<General> generals = loadEntitiesRequest.loadDataFromNetworkWithRetry().items;
            Collections.reverse(generals);
            return generals;
        } catch (Exception e) {
            Timber.e(e);
        }
        return new ArrayList<>();
    }

    private List<Impediment> loadImpediments(List<String> ids) throws Exception {
        try {
            EntityRequest<ImpedimentResponse> loadEntitiesRequest = createLoadImpedimentsRequest(ids);
            List<Impediment> impediments = loadEntitiesRequest.loadDataFromNetworkWithRetry().items;
            Collections.reverse(impediments);
            return impediments;
        } catch (Exception e) {
            Timber.e(e);
        }
        return new ArrayList<>();
    }

    private SearchParams createSearchParams(@NonNull SearchRequestData searchRequestData) {
        SearchParams searchParams = new SearchParams();

        // The user id falls back to 0 when no user is authorized.
        searchParams.userId = Data.getAuthorizedUser() == null ? 0 : Data.getAuthorizedUser().id;
        searchParams.query = searchRequestData.getQuery();
        // The page number is derived from the page size already set in SearchParams, which
        // defaults to 50.
        searchParams.page.number = searchRequestData.getNextPageNumber(searchParams.page.size);

        // Each recognised filter fills its own fields, so a later filter of the same type
        // overwrites an earlier one; unrecognised filters are ignored.
        for (Filter filter : searchRequestData.getFilters()) {
            if (filter instanceof ProjectFilter) {
                searchParams.projectIds = ((ProjectFilter) filter).getIds();
            } else if (filter instanceof TeamFilter) {
                TeamFilter teamFilter = (TeamFilter) filter;
                searchParams.teamIds = teamFilter.getIds();
                // This replaces the default of true in SearchParams with the filter's choice.
                searchParams.includeNoTeam = teamFilter.isIncludeNoTeam();
            } else if (filter instanceof EntityTypeFilter) {
                EntityTypeFilter entityTypeFilter = (EntityTypeFilter) filter;
                // A type filter with no value leaves entityTypeId null; otherwise the value is
                // sent in its string form.
                searchParams.entityTypeId = entityTypeFilter.getValue() == null ? null :
                        String.valueOf(entityTypeFilter.getValue());
            } else if (filter instanceof EntityStateFilter) {
                searchParams.entityStateIds = ((EntityStateFilter) filter).getIds();
            }
        }
        return searchParams;
    }

    @VisibleForTesting
    SearchRequest createSearchRequest(SearchRequestData searchRequestData) {
        return new SearchRequest(createSearchParams(searchRequestData));
    }

    @VisibleForTesting
    EntityRequest<AssignableResponse> createLoadAssignablesRequest(List<String> ids) {
        EntityRequest<AssignableResponse> request = new AssignableRequest();
        // The ids from the search response restrict each follow-up request to exactly the hits.
        request.where("id", ids);
        return request;
    }

    @VisibleForTesting
    EntityRequest<CommentsResponse> createLoadCommentsRequest(List<String> ids) {
        EntityRequest<CommentsResponse> request = new CommentRequest();
        request.where("id", ids);
        return request;
    }

    @VisibleForTesting
    EntityRequest<GeneralResponse> createLoadGeneralsRequest(List<String> ids) {
        EntityRequest<GeneralResponse> request = new GeneralEntityRequest<>(GeneralResponse.class);
        request.where("id", ids);
        return request;
    }

    @VisibleForTesting
    EntityRequest<ImpedimentResponse> createLoadImpedimentsRequest(List<String> ids) {
        EntityRequest<ImpedimentResponse> request = new ImpedimentRequest();
        request.where("id", ids);
        return request;
    }

    /**
     * Carries the loaded SearchItems in the paging collection's items, together with the server's
     * total hit count.
     */
    public static class Response extends PagingCollection<SearchItem> {
        public int total;
    }
}
