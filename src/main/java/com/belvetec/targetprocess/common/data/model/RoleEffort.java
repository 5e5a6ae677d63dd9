/*
 * Effort for one role. The boxed Float stays null when no value is set.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

public class RoleEffort extends Entity {

    @Key("Role")
    public Role role;

    @Key("Effort")
    public Float effort;
}
