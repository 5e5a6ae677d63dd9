/*
 * Dagger members injector for the edit dialog fragment. It holds four providers, and injectMembers
 * fills the fragment's inherited fields by delegating each one to the static methods of the base
 * fragment's injector.
 */
package com.belvetec.targetprocess.entity.time.ui.dialog.edit;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.util.ErrorMessageManager;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.entity.time.ui.dialog.base.BaseTimeDialogFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Has no fields of its own to fill: all four injected members are declared on the base fragment,
 * so injection reuses the base injector's helpers.
 */
public final class EditTimeDialogFragment_MembersInjector implements MembersInjector<EditTimeDialogFragment> {
  private final Provider<SpiceManager> requestManagerProvider;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<ToastManager> toastManagerProvider;
  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  public EditTimeDialogFragment_MembersInjector(Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider, Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.toastManagerProvider = toastManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  /**
   * Static factory that simply wraps the constructor, so callers can obtain an injector without
   * naming this class.
   */
  public static MembersInjector<EditTimeDialogFragment> create(
      Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider, Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    return new EditTimeDialogFragment_MembersInjector(requestManagerProvider, analyticsProvider,
        toastManagerProvider, errorMessageManagerProvider);
  }

  @Override
  public void injectMembers(EditTimeDialogFragment instance) {
    // Fails fast on a null fragment, before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each helper receives the Provider rather than an instance, so the provider decides whether a
    // value is new or shared.
    BaseTimeDialogFragment_MembersInjector.injectRequestManager(
        instance, requestManagerProvider);
    BaseTimeDialogFragment_MembersInjector.injectAnalytics(
        instance, analyticsProvider);
    BaseTimeDialogFragment_MembersInjector.injectToastManager(
        instance, toastManagerProvider);
    BaseTimeDialogFragment_MembersInjector.injectErrorMessageManager(
        instance, errorMessageManagerProvider);
  }
}
