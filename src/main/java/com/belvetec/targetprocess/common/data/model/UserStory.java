/*
 * Maps a user story from JSON with its tasks' effort sum and its feature. It also builds a "no
 * user story" placeholder that has the sentinel id and a localized name.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;

public class UserStory extends Assignable {

    @Key("Tasks-Effort-Sum")
    public double tasksEffortSum;

    @Key("Feature")
    public Feature feature;

    public static UserStory createNoUserStory() {
        UserStory userStory = new UserStory();
        userStory.id = Entity.NO_ENTITY_ID;
        userStory.name = App.getAppResources().getString(R.string.no_user_story);

        return userStory;
    }
}
