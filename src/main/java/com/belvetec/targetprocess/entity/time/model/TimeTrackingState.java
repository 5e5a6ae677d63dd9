package com.belvetec.targetprocess.entity.time.model;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.entity.time.db.model.TimeTrackingData;

/** Represents all information important when tracking time for entity. */
public class TimeTrackingState {
  /** Current tracking entity data, could be <code>null</code> */
  @Nullable
  public TimeTrackingData currentEntityData;

  /** Current active (global) data, could be <code>null</code> */
  @Nullable
  public TimeTrackingData currentActiveData;
}
