/*
 * A search result page whose totalCount holds the server's total hit count, which can exceed the
 * number of items.
 */
package com.belvetec.targetprocess.search.v2.model;

import com.belvetec.targetprocess.common.data.model.PagingCollection;

public class ProcessedSearchResponse extends PagingCollection<ProcessedSearchItem> {
    public int totalCount;
}
