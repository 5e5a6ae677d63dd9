/*
 * Maps a workflow from JSON with its paged list of entity states.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

public class Workflow extends Entity {

    @Key("EntityStates")
    public PagingCollection<EntityState> entityStates;
}
