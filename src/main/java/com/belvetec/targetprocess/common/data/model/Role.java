/*
 * Role entity carrying the API's HasEffort flag.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

public class Role extends Entity {

    @Key("HasEffort")
    public boolean hasEffort;
}
