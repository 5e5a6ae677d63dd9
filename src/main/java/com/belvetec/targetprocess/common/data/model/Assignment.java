/*
 * Links one user to an assignable work item in a given role; JSON key GeneralUser fills user.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class Assignment extends Entity implements Serializable {
    @Key("GeneralUser")
    public User user;
    @Key("Assignable")
    public Assignable assignable;
    @Key("Role")
    public Role role;
}
