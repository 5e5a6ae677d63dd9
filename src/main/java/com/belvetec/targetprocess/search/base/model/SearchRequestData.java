/*
 * Holds one search request, made of the query, the filters, the sort and a paging offset, and
 * converts the offset into a page number.
 */
package com.belvetec.targetprocess.search.base.model;

import com.belvetec.targetprocess.search.filter.model.Filter;
import com.belvetec.targetprocess.search.sort.model.SortData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchRequestData implements Serializable {
    private String mQuery;
    private ArrayList<Filter> mFilters;
    private SortData mSort;
    /**
     * Every new request starts at offset 0; only onLoadMoreRequest changes it.
     */
    private int mSkip = 0;

    public SearchRequestData(String query, ArrayList<Filter> filters, SortData sort) {
        mQuery = query;
        mFilters = filters;
        mSort = sort;
    }

    public void setSkip(int skip) {
        mSkip = skip;
    }

    public int getSkip() {
        return mSkip;
    }

    /**
     * The page number is skip divided by the page size, rounded up. With 20 per page, a skip of 40
     * gives 2, a skip of 45 gives 3, and a skip of 0 returns 0 at once. A page size of 0 with a
     * non-zero skip throws an ArithmeticException.
     */
    public int getNextPageNumber(int limitPerPage) {
        int result;
        if (mSkip == 0) {
            return 0;
        } else if (mSkip % limitPerPage == 0) {
            result = mSkip / limitPerPage;
        } else {
            result = mSkip / limitPerPage + 1;
        }
        return result;
    }

    public String getQuery() {
        return mQuery;
    }

    public List<Filter> getFilters() {
        return mFilters;
    }

    public SortData getSort() {
        return mSort;
    }
}
