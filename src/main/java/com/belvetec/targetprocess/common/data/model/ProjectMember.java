/*
 * Links a user to a project with a role.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

public class ProjectMember extends Entity {

    @Key("User")
    public User user;

    @Key("Role")
    public Role role;

    @Key("Project")
    public Project project;
}
