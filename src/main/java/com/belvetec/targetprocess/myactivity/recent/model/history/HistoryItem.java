/*
 * One history record, filled from server JSON through the @Key annotations of the Google HTTP
 * client. It carries the entity and its owner, the modifier and the date, one isChanged flag per
 * tracked field, and old and new value pairs. Each pair is filled by the aliases that the
 * HistoryEvent subclasses put in their select fragments. A bare @Key uses the Java field name as
 * the JSON key.
 */
package com.belvetec.targetprocess.myactivity.recent.model.history;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.model.v2.EntityStateV2;
import com.belvetec.targetprocess.common.data.model.v2.EntityTypeV2;
import com.belvetec.targetprocess.common.data.model.v2.EntityV2;
import com.belvetec.targetprocess.common.data.model.v2.GeneralV2;
import com.belvetec.targetprocess.common.data.model.v2.UserV2;

import java.io.Serializable;

public class HistoryItem extends EntityV2 implements Serializable {

    /**
     * Compared with the current user's id to mark owned entities; it stays 0 if the JSON has no
     * ownerId.
     */
    @Key
    public long ownerId;

    @Key("newIteration")
    public GeneralV2 newIteration;

    @Key("newPriority")
    public EntityV2 newPriority;

    @Key("oldIteration")
    public GeneralV2 oldIteration;

    @Key("oldPriority")
    public EntityV2 oldPriority;

    /**
     * The JSON key differs from the field name; EntityStateHistoryEvent reads it as newState and
     * oldState.
     */
    @Key("newEntityState")
    public EntityStateV2 newState;

    @Key("oldEntityState")
    public EntityStateV2 oldState;

    @Key("newSeverity")
    public EntityV2 newSeverity;

    @Key("oldSeverity")
    public EntityV2 oldSeverity;

    @Key("newRelease")
    public GeneralV2 newRelease;

    @Key("oldRelease")
    public GeneralV2 oldRelease;

    @Key("newTeamIteration")
    public GeneralV2 newTeamIteration;

    @Key("oldTeamIteration")
    public GeneralV2 oldTeamIteration;

    @Key
    public EntityTypeV2 entityType;

    @Key
    public UserV2 modifier;

    @Key
    public int entityId;

    @Key
    public String date;

    /**
     * Kept as strings and compared textually by CommentHistoryEvent.isAccepted.
     */
    @Key("newLastCommentDate")
    public String newCommentDate;

    @Key("oldLastCommentDate")
    public String oldCommentDate;

    /**
     * Primitive flags stay false when the key is absent, so a missing flag reads as no change.
     */
    @Key
    public boolean isChangedName;

    @Key
    public boolean isChangedDescription;

    @Key
    public boolean isChangedEntityState;

    @Key
    public boolean isChangedSeverity;

    @Key
    public boolean isChangedPriority;

    @Key
    public boolean isChangedLastCommentDate;

    @Key
    public boolean isChangedTeamIteration;

    @Key
    public boolean isChangedRelease;

    @Key
    public boolean isChangedIteration;
}
