/*
 * Builds the JSON body and fixed endpoint URL for a Search2 plugin command, extending
 * NetworkRequest with SearchResponse as the result type. getRequestContent turns the
 * SearchRequestData into one JSON object: the query, an optional "and" group of the filters that
 * are set, an optional sort, and paging fields. buildUrl returns the URL fixed when the instance
 * was created. Each filter is sent by its runtime type to its own formatter, which writes one
 * typed JSON condition.
 */
package com.belvetec.targetprocess.search.v2.request;

import com.google.api.client.http.GenericUrl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.search.base.model.SearchRequestData;
import com.belvetec.targetprocess.search.filter.model.CreateDateFilter;
import com.belvetec.targetprocess.search.filter.model.EntityStateFilter;
import com.belvetec.targetprocess.search.filter.model.EntityTypeFilter;
import com.belvetec.targetprocess.search.filter.model.Filter;
import com.belvetec.targetprocess.search.filter.model.ProjectFilter;
import com.belvetec.targetprocess.search.filter.model.TeamFilter;
import com.belvetec.targetprocess.search.sort.model.Sort;
import com.belvetec.targetprocess.search.sort.model.SortData;
import com.belvetec.targetprocess.search.sort.model.SortOrder;
import com.belvetec.targetprocess.search.v2.model.SearchResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

class SearchV2Request extends NetworkRequest<SearchResponse> {

    /**
     * Page size sent as "Take" with every request, whatever the request data holds.
     */
    static final int DEFAULT_TAKE_NUMBER = 50;
    private static final String URL = "/api/v1/Plugins.asmx/Search2/Profiles/Now%20running/Commands/Search";

    /**
     * The host is read once, when this field is initialised, so a later host change only affects
     * requests created after it.
     */
    private GenericUrl mUrl = new GenericUrl(Data.getHost() + URL);
    private SearchRequestData mData;

    SearchV2Request(SearchRequestData data) {
        super(SearchResponse.class);
        mData = data;
    }

    @Override
    protected String getRequestContent() {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("Command", "Search");
        requestBody.addProperty("Plugin", "Search2");
        requestBody.addProperty("SearchString", mData.getQuery());

        // The "Filter" key is left out entirely when the list is empty or no filter reports isSet,
        // instead of sending an empty "and" group.
        if (isAnyFilterSet(mData.getFilters())) {
            requestBody.add("Filter", createFilterConfig(mData.getFilters()));
        }

        // A sort of Sort.NOT_AVAILABLE leaves the "Sort" key out of the body.
        if (mData.getSort().getSort() != Sort.NOT_AVAILABLE) {
            requestBody.add("Sort", createSortFilterConfig(mData.getSort()));
        }
        // Skip and the fixed Take page through results: with a skip of 100, results 101 to 150 are
        // requested.
        requestBody.addProperty("Skip", mData.getSkip());
        requestBody.addProperty("Take", DEFAULT_TAKE_NUMBER);
        requestBody.addProperty("Highlight", true);

        return requestBody.toString();
    }

    private JsonObject createSortFilterConfig(SortData sort) {
        JsonObject result = new JsonObject();

        result.addProperty("Field", sort.getSort().getValue());
        // Any order other than SortOrder.DESC, including null, is sent as "asc".
        result.addProperty("Order", sort.getSortOrder() == SortOrder.DESC ? "desc" : "asc");

        return result;
    }

    /**
     * Returns true at the first filter that is set; an empty list gives false.
     */
    private boolean isAnyFilterSet(List<Filter> filters) {
        for (Filter filter : filters) {
            if (filter.isSet()) {
                return true;
            }
        }

        return false;
    }

    private JsonObject createFilterConfig(List<Filter> filters) {
        JsonObject result = new JsonObject();
        result.addProperty("Type", "and");
        JsonArray filterArray = new JsonArray();
        // Unset filters are skipped, so the "Filters" array holds only set conditions, in the
        // list's order.
        for (Filter filter : filters) {
            if (!filter.isSet()) {
                continue;
            }

            filterArray.add(getFilterFormattedValue(filter));
        }
        result.add("Filters", filterArray);

        return result;
    }

    /**
     * Picks the formatter by runtime subclass; a Filter of any other type throws
     * IllegalArgumentException, which aborts building the whole body.
     */
    private JsonElement getFilterFormattedValue(Filter filter) {

        if (filter instanceof EntityTypeFilter) {
            return getEntityTypeFilterFormattedValue((EntityTypeFilter) filter);
        } else if (filter instanceof EntityStateFilter) {
            return getEntityStateFilterFormattedValue((EntityStateFilter) filter);
        } else if (filter instanceof CreateDateFilter) {
            return getCreateDateFilterFormattedValue((CreateDateFilter) filter);
        } else if (filter instanceof ProjectFilter) {
            return getProjectFilterFormattedValue((ProjectFilter) filter);
        } else if (filter instanceof TeamFilter) {
            return getTeamFilterFormattedValue((TeamFilter) filter);
        }

        throw new IllegalArgumentException("Unknown filter");
    }

    private JsonElement getEntityTypeFilterFormattedValue(EntityTypeFilter filter) {
        JsonObject result = new JsonObject();
        result.addProperty("Type", "equals");

        if (filter.isSet()) {
            result.addProperty("Field", "EntityTypeId");
            result.addProperty("Value", filter.getValue());
        }

        return result;
    }

    private JsonElement getEntityStateFilterFormattedValue(EntityStateFilter filter) {
        JsonObject result = new JsonObject();
        // Type and field are written even when the filter is unset; only the "Values" array of
        // state ids depends on isSet.
        result.addProperty("Type", "contains");
        result.addProperty("Field", "EntityStateId");

        if (filter.isSet()) {
            JsonArray filterArray = new JsonArray();
            for (Integer id : filter.getIds()) {
                filterArray.add(id);
            }

            result.add("Values", filterArray);
        }

        return result;
    }

    private JsonElement getCreateDateFilterFormattedValue(CreateDateFilter filter) {
        JsonObject result = new JsonObject();
        result.addProperty("Type", "dateRange");

        if (filter.isSet()) {
            // Dates are written to the second, with no zone suffix, and rendered in UTC rather
            // than the device zone, so both ends of the range share one reference.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            dateFormat.setTimeZone(Formatter.TIME_ZONE_UTC);

            result.addProperty("Field", "CreateDate");
            result.addProperty("From", dateFormat.format(filter.getFromDate()));
            result.addProperty("To", dateFormat.format(filter.getToDate()));
        }

        return result;
    }

    private JsonElement getProjectFilterFormattedValue(ProjectFilter filter) {
        JsonObject result = new JsonObject();
        // Project and team conditions carry their ids under "Ids", unlike entity states, which use
        // "Values".
        result.addProperty("Type", "project");

        if (filter.isSet()) {
            JsonArray filterArray = new JsonArray();
            for (Integer id : filter.getIds()) {
                filterArray.add(id);
            }

            result.add("Ids", filterArray);
        }

        return result;
    }

    private JsonElement getTeamFilterFormattedValue(TeamFilter filter) {
        JsonObject result = new JsonObject();
        result.addProperty("Type", "team");

        if (filter.isSet()) {
            JsonArray filterArray = new JsonArray();
            for (Integer id : filter.getIds()) {
                filterArray.add(id);
            }

            result.add("Ids", filterArray);
            // The include-no-team flag is sent only when the filter is set, next to its ids.
            result.addProperty("NoTeam", filter.isIncludeNoTeam());
        }

        return result;
    }

    /**
     * Returns the same GenericUrl instance on every call instead of building a new one.
     */
    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

}
