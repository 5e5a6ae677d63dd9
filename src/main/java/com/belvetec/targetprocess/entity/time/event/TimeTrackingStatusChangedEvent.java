package com.belvetec.targetprocess.entity.time.event;

/**
 * An event posted to notify other application components about time tracking
 * status being changed for the particular entity.
 */
public class TimeTrackingStatusChangedEvent {
  private final long mEntityId;

  /**
   * One of the TimeTrackingData STATUS_* values. It is not annotated, so any int is accepted.
   */
  private final int mStatus;

  public TimeTrackingStatusChangedEvent(long entityId, int status) {
    mEntityId = entityId;
    mStatus = status;
  }

  public long getEntityId() {
    return mEntityId;
  }

  public int getStatus() {
    return mStatus;
  }
}
