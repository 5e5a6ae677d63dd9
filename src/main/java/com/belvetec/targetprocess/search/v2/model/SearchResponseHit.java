/*
 * One raw hit: the matched entity, custom-field matches, highlighted field names and nested hits,
 * which use this same type recursively.
 */
package com.belvetec.targetprocess.search.v2.model;

import com.google.api.client.util.Key;

import java.util.List;

public class SearchResponseHit {
    @Key("entity")
    public SearchResponseHitEntity entity;
    @Key("customFieldHits")
    public List<SearchResponseHitCustomField> customFieldHits;
    @Key("highlights")
    public List<SearchResponseHitHighlight> highlights;
    @Key("innerHits")
    public List<SearchResponseHit> innerHits;
}
