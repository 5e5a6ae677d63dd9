/*
 * Task entity: an assignable linked to its user story.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

public class Task extends Assignable {

    @Key("UserStory")
    public UserStory userStory;
}
