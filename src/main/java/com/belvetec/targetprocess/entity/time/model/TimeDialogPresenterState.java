/*
 * Serializable dialog state holding a TimeDataResolver, which must itself be serializable for
 * serialization to succeed.
 */
package com.belvetec.targetprocess.entity.time.model;

import com.belvetec.targetprocess.entity.time.ui.dialog.base.TimeDataResolver;

import java.io.Serializable;

public class TimeDialogPresenterState implements Serializable
{
  public TimeDataResolver resolver;
}
