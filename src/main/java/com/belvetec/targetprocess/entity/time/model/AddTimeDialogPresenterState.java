/*
 * Extends the dialog state with a flag, false at start, for spent hours the user edited.
 */
package com.belvetec.targetprocess.entity.time.model;

public class AddTimeDialogPresenterState extends TimeDialogPresenterState
{
  public boolean isSpentHoursModifiedByUser = false;
}
