/*
 * A bug work item; as a listed Assignable subtype it reports parsed units, and it links build,
 * severity, story and feature.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

public class Bug extends Assignable {

    @Key("Build")
    public Build build;
    @Key("Severity")
    public Severity severity;
    @Key("UserStory")
    public UserStory userStory = null;
    @Key("Feature")
    public Feature feature = null;
}
