/*
 * Feature record with estimate, remaining and completed effort, a user story count and its parent
 * epic. createNoFeature builds a placeholder with id NO_ENTITY_ID whose name comes from the
 * no_feature string resource.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;

public class Feature extends Assignable {

    @Key("InitialEstimate")
    public float initialEstimate; // effort

    @Key("EffortToDo")
    public float effortToDo; // todo effort

    @Key("EffortCompleted")
    public float effortCompleted;

    /**
     * Filled from the hyphenated UserStories-Count key in the response.
     */
    @Key("UserStories-Count")
    public int userStoriesCount;

    @Key("Epic")
    public Epic epic;

    public static Feature createNoFeature() {
        Feature feature = new Feature();
        feature.id = Entity.NO_ENTITY_ID;
        feature.name = App.getAppResources().getString(R.string.no_feature);

        return feature;
    }
}
