package com.belvetec.targetprocess.entity.time.db.model;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.TimeTrackingDataRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Time tracking data database object. */
public class TimeTrackingData extends RealmObject implements TimeTrackingDataRealmProxyInterface {
  /**
   * Names used in Realm queries. They must match the field names status and entityId exactly, or
   * queries built from these constants find no field.
   */
  public static final String COLUMN_STATUS = "status";

  public static final String COLUMN_ENTITY_ID = "entityId";

  /**
   * Not listed in TimeTrackingStatus, so lint flags it wherever that annotation is required.
   */
  public static final int STATUS_UNKNOWN = -1;

  public static final int STATUS_PAUSED = 0;

  public static final int STATUS_IN_PROGRESS = 1;

  public static final int STATUS_NOT_STARTED = 2;

  /**
   * The time tracking data status.
   *
   * @see TimeTrackingData#STATUS_IN_PROGRESS
   * @see TimeTrackingData#STATUS_PAUSED
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({STATUS_PAUSED, STATUS_IN_PROGRESS, STATUS_NOT_STARTED})
  public @interface TimeTrackingStatus {}

  /**
   * Primary key, so no two stored objects may share an id.
   */
  @PrimaryKey
  private long id;

  private long entityId;

  private String entityType;

  private String entityName;

  /**
   * Holds a STATUS_* value, stored as a plain int, so any int is accepted at runtime.
   */
  private int status;

  private long startTimestamp;

  private long totalTimeMillis;

  /** Default constructor. Required by realm. */
  public TimeTrackingData() {
    // A Realm proxy subclass needs its object context before any accessor runs. On a plain
    // unmanaged instance the check is false and nothing happens.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  /**
   * Constructor.
   *
   * @param id the object id
   * @param entityId the associated entity id
   * @param entityType the associated entity type
   * @param entityName the associated entity name
   * @param status the tracking status
   * @param startTimestamp the start timestamp of the latest tracking
   * @param totalTimeMillis the total time spent, in millis
   */
  public TimeTrackingData(
      long id,
      long entityId,
      String entityType,
      String entityName,
      int status,
      long startTimestamp,
      long totalTimeMillis) {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    // Writes go through realmSet$ rather than the fields, so a proxy subclass overriding these
    // methods stores the values in the database.
    realmSet$id(id);
    realmSet$entityId(entityId);
    realmSet$entityType(entityType);
    realmSet$entityName(entityName);
    realmSet$status(status);
    realmSet$startTimestamp(startTimestamp);
    realmSet$totalTimeMillis(totalTimeMillis);
  }

  /**
   * Copy constructor.
   *
   * @param another a time tracking object to copy
   */
  public TimeTrackingData(@NonNull TimeTrackingData another) {
    // Reads through the getters, so a managed source yields its stored values. A plain
    // TimeTrackingData built here is a separate unmanaged object.
    this(
        another.getId(),
        another.getEntityId(),
        another.getEntityType(),
        another.getEntityName(),
        another.getStatus(),
        another.getStartTimestamp(),
        another.getTotalTimeMillis());
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  /** Gets the id. */
  public long getId() {
    // Reads go through realmGet$, so a managed proxy returns the stored value instead of the plain
    // field.
    return realmGet$id();
  }

  /** Gets the associated entity id. */
  public long getEntityId() {
    return realmGet$entityId();
  }

  /** Sets the associated entity id. */
  public void setEntityId(long entityId) {
    realmSet$entityId(entityId);
  }

  /** Gets the associated entity type. */
  public String getEntityType() {
    return realmGet$entityType();
  }

  /** Sets the associated entity type. */
  public void setEntityType(String entityType) {
    realmSet$entityType(entityType);
  }

  /** Gets the associated entity name. */
  public String getEntityName() {
    return realmGet$entityName();
  }

  /** Sets the associated entity name. */
  public void setEntityName(String entityName) {
    realmSet$entityName(entityName);
  }

  /** Gets the time tracking status. */
  @TimeTrackingStatus
  public int getStatus() {
    return realmGet$status();
  }

  /** Sets the time tracking status. */
  public void setStatus(@TimeTrackingStatus int status) {
    realmSet$status(status);
  }

  /** Gets the start timestamp. */
  public long getStartTimestamp() {
    return realmGet$startTimestamp();
  }

  /** Sets the start timestamp. */
  public void setStartTimestamp(long startTimestamp) {
    realmSet$startTimestamp(startTimestamp);
  }

  /** Gets the total time tracked, in milliseconds */
  public long getTotalTimeMillis() {
    return realmGet$totalTimeMillis();
  }

  /** Sets the total time tracked, in milliseconds */
  public void setTotalTimeMillis(long totalTimeMillis) {
    realmSet$totalTimeMillis(totalTimeMillis);
  }

  /**
   * These accessors touch only the plain fields. A proxy subclass overrides them to reach the
   * database.
   */
  @Override
  public long realmGet$entityId() {
    return entityId;
  }

  @Override
  public String realmGet$entityName() {
    return entityName;
  }

  @Override
  public String realmGet$entityType() {
    return entityType;
  }

  @Override
  public long realmGet$id() {
    return id;
  }

  @Override
  public long realmGet$startTimestamp() {
    return startTimestamp;
  }

  @Override
  public int realmGet$status() {
    return status;
  }

  @Override
  public long realmGet$totalTimeMillis() {
    return totalTimeMillis;
  }

  public void realmSet$entityId(long entityId) {
    this.entityId = entityId;
  }

  public void realmSet$entityName(String entityName) {
    this.entityName = entityName;
  }

  public void realmSet$entityType(String entityType) {
    this.entityType = entityType;
  }

  public void realmSet$id(long id) {
    this.id = id;
  }

  public void realmSet$startTimestamp(long startTimestamp) {
    this.startTimestamp = startTimestamp;
  }

  public void realmSet$status(int status) {
    this.status = status;
  }

  public void realmSet$totalTimeMillis(long totalTimeMillis) {
    this.totalTimeMillis = totalTimeMillis;
  }
}
