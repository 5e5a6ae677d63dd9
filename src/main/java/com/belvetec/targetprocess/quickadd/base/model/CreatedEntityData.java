/*
 * Holds the id, name and type parsed from a create response.
 */
package com.belvetec.targetprocess.quickadd.base.model;

import com.google.api.client.util.Key;

public class CreatedEntityData {

    @Key("id")
    public int id;

    @Key("name")
    public String name;

    @Key("type")
    public String type;
}
