/*
 * The raw search reply parsed by key: the total hit count and the list of hits.
 */
package com.belvetec.targetprocess.search.v2.model;

import com.google.api.client.util.Key;

import java.util.List;

public class SearchResponse {
    @Key("total")
    public int total;
    @Key("hits")
    public List<SearchResponseHit> hits;
}
