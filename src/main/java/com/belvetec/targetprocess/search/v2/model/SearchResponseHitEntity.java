/*
 * An entity reference inside a hit: a numeric id and the entity type name.
 */
package com.belvetec.targetprocess.search.v2.model;

import com.google.api.client.util.Key;

public class SearchResponseHitEntity {
    @Key("id")
    public int id;
    @Key("entityTypeName")
    public String entityType;
}
