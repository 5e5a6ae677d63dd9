/*
 * Maps a JSON record that links a user to a team under a role.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

public class TeamMember extends Entity {

    @Key("User")
    public User user;

    @Key("Role")
    public Role role;

    @Key("Team")
    public Team team;
}
