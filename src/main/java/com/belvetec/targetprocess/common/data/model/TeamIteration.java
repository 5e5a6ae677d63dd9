/*
 * Maps one team iteration from JSON onto public fields through the @Key names. The fields hold the
 * team, velocity, effort sums for user stories and bugs, and progress. A static factory builds a
 * placeholder iteration that stands for "no team iteration".
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;

public class TeamIteration extends General {

    @Key("Team")
    public Team team;

    @Key("Velocity")
    public float velocity;

    @Key("UserStories-Effort-Sum")
    public float userStoriesEffortSum;

    @Key("UserStories-EffortToDo-Sum")
    public double userStoriesEffortToDoSum;

    @Key("UserStories-EffortCompleted-Sum")
    public double userStoriesEffortCompletedSum;

    @Key("Bugs-Effort-Sum")
    public float bugsEffortSum;

    @Key("Bugs-EffortToDo-Sum")
    public double bugsEffortToDoSum;

    @Key("Bugs-EffortCompleted-Sum")
    public double bugsEffortCompletedSum;

    @Key("Progress")
    public double progress;

    public static TeamIteration createNoTeamIteration() {
        TeamIteration teamIteration = new TeamIteration();
        teamIteration.id = Entity.NO_ENTITY_ID;
        // The placeholder pairs the sentinel id with a label from the app's string resources, so
        // building it needs the resources that App.getAppResources returns.
        teamIteration.name = App.getAppResources().getString(R.string.no_team_iteration);

        return teamIteration;
    }
}
