/*
 * Iteration record extending General with units, velocity, duration, progress, a release and
 * server-computed effort sums for user stories and bugs. createNoIteration builds a placeholder
 * with id NO_ENTITY_ID whose name comes from the no_iteration string resource.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;

/**
 * Iteration declares no equals or hashCode, so comparison uses only the fields General checks.
 */
public class Iteration extends General {

    /**
     * Stays "h" when the response has no Units value.
     */
    @Key("Units")
    public String units = "h";

    @Key("ForecastEndDate")
    public String forecastEndDate;

    @Key("Velocity")
    public float velocity;

    @Key("Duration") // int
    public int duration;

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

    @Key("Release")
    public Release release;

    public static Iteration createNoIteration() {
        Iteration iteration = new Iteration();
        iteration.id = Entity.NO_ENTITY_ID;
        iteration.name = App.getAppResources().getString(R.string.no_iteration);

        return iteration;
    }
}
