package com.belvetec.targetprocess.entity.time.event;

/**
 * An event posted to notify other application components about time history being updated.
 */
public class TimeHistoryUpdatedEvent {
}
