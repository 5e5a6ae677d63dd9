/*
 * Maps a JSON record that links a team to a project.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

public class TeamProject extends Entity {

    @Key("Team")
    public Team team;

    @Key("Project")
    public Project project;
}
