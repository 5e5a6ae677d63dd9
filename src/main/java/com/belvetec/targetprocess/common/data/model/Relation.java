/*
 * Relation between a master and a slave entity, with its relation type.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

public class Relation extends Entity {

    @Key("Master")
    public General master;

    @Key("Slave")
    public General slave;

    @Key("RelationType")
    public Entity type;
}
