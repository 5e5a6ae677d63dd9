/*
 * Immutable event that carries why time tracking stopped and the TimeTrackingData record it
 * stopped for; both values are fixed at construction and are only read back through the getters.
 */
package com.belvetec.targetprocess.entity.time.event;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.belvetec.targetprocess.entity.time.db.model.TimeTrackingData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TimeTrackingAbortedEvent {
  /**
   * ABORT_REASON_UNKNOWN is not listed in the AbortReason IntDef, so lint does not accept it for
   * annotated parameters and fields.
   */
  public static final int ABORT_REASON_UNKNOWN = -1;

  public static final int ABORT_REASON_NO_PERMISSION_OR_DELETED = 0;

  public static final int ABORT_REASON_TIME_NOT_AVAILABLE = 1;

  /**
   * The time tracking abortion reason.
   *
   * @see TimeTrackingAbortedEvent#ABORT_REASON_NO_PERMISSION_OR_DELETED
   * @see TimeTrackingAbortedEvent#ABORT_REASON_TIME_NOT_AVAILABLE
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({ABORT_REASON_NO_PERMISSION_OR_DELETED, ABORT_REASON_TIME_NOT_AVAILABLE})
  public @interface AbortReason {}

  @AbortReason
  private final int mAbortReason;

  @NonNull
  private final TimeTrackingData mAbortedData;

  /**
   * The data object is stored as passed, not copied, so later changes to it show through
   * getAbortedData.
   */
  public TimeTrackingAbortedEvent(@AbortReason int abortReason, @NonNull TimeTrackingData abortedData) {
    mAbortReason = abortReason;
    mAbortedData = abortedData;
  }

  @NonNull
  public TimeTrackingData getAbortedData() {
    return mAbortedData;
  }

  @AbortReason
  public int getAbortReason() {
    return mAbortReason;
  }
}
