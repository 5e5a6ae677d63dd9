/*
 * A custom-field match, holding only the entity it belongs to.
 */
package com.belvetec.targetprocess.search.v2.model;

import com.google.api.client.util.Key;

public class SearchResponseHitCustomField {
    @Key("entity")
    public SearchResponseHitEntity entity;
}
