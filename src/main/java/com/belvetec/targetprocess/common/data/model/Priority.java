/*
 * Priority record with its entity type, a default flag and an integer importance. It inherits
 * Entity's equals and hashCode, so two priorities compare only by id and name.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

public class Priority extends Entity {

    @Key("EntityType")
    public EntityType entityType;

    @Key("IsDefault")
    public boolean isDefault;

    @Key("Importance")
    public int importance;
}
