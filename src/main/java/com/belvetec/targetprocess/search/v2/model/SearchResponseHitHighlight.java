/*
 * A highlight entry listing the names of the fields where the query matched.
 */
package com.belvetec.targetprocess.search.v2.model;

import com.google.api.client.util.Key;

import java.util.List;

public class SearchResponseHitHighlight {
    @Key("field")
    public List<String> field;
}
