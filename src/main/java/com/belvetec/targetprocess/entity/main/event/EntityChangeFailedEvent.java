/*
 * Reports that a change to one entity failed, carrying its id, the SpiceException raised, a
 * message resource id and the What kind of change that was attempted.
 */
package com.belvetec.targetprocess.entity.main.event;

import com.octo.android.robospice.persistence.exception.SpiceException;

public class EntityChangeFailedEvent {
    public final long entityId;
    public final SpiceException error;
    public EntityChangedEvent.What what;
    public String message;
    public int messageResourceId;

    public EntityChangeFailedEvent(final long entityId, final int messageResourceId, final SpiceException error, EntityChangedEvent.What what) {
        super();
        this.error = error;
        this.entityId = entityId;
        this.messageResourceId = messageResourceId;
        this.what = what;
    }
}
