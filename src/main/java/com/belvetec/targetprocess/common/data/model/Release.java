/*
 * Release entity with effort sums for user stories and bugs, progress, features and projects. The
 * sums come from hyphenated aggregate keys.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;

public class Release extends General {

    @Key("UserStories-EffortToDo-Sum")
    public double userStoriesEffortToDoSum;

    @Key("UserStories-EffortCompleted-Sum")
    public double userStoriesEffortCompletedSum;

    @Key("Bugs-EffortToDo-Sum")
    public double bugsEffortToDoSum;

    @Key("Bugs-EffortCompleted-Sum")
    public double bugsEffortCompletedSum;

    @Key("Progress")
    public double progress;

    @Key("Features")
    public PagingCollection<Feature> features;

    @Key("Projects")
    public PagingCollection<Project> projects;

    public boolean isCrossProjectRelease() {
        // True only with two or more projects. A null collection, or one with zero or one item,
        // gives false.
        return projects != null && projects.items.size() > 1;
    }

    /**
     * Placeholder release with NO_ENTITY_ID and a localized name. Its sums and collections keep
     * their defaults.
     */
    public static Release createNoRelease() {
        Release release = new Release();
        release.id = Entity.NO_ENTITY_ID;
        release.name = App.getAppResources().getString(R.string.no_release);

        return release;
    }
}
