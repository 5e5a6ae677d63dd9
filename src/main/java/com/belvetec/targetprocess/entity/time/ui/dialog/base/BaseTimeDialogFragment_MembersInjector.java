/*
 * Static helpers that fill the four injectable fields of a BaseTimeDialogFragment, each by calling
 * get() on its Provider and assigning the result to the matching field. The methods do not depend
 * on one another, so they can run in any order. Each call asks its provider again, so whether the
 * fragment receives a shared or a new object depends on how that provider is bound.
 */
package com.belvetec.targetprocess.entity.time.ui.dialog.base;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.util.ErrorMessageManager;
import com.belvetec.targetprocess.common.util.ToastManager;

import javax.inject.Provider;

public final class BaseTimeDialogFragment_MembersInjector {
  public static void injectRequestManager(
      BaseTimeDialogFragment<?> instance, Provider<SpiceManager> requestManagerProvider) {
    // The provider is only queried here, at injection time, so creating the provider itself does
    // no work and a failure in get() surfaces from this call.
    instance.requestManager = requestManagerProvider.get();
  }

  public static void injectAnalytics(
      BaseTimeDialogFragment<?> instance, Provider<Analytics> analyticsProvider) {
    instance.analytics = analyticsProvider.get();
  }

  public static void injectToastManager(
      BaseTimeDialogFragment<?> instance, Provider<ToastManager> toastManagerProvider) {
    instance.toastManager = toastManagerProvider.get();
  }

  public static void injectErrorMessageManager(
      BaseTimeDialogFragment<?> instance, Provider<ErrorMessageManager> errorMessageManagerProvider) {
    instance.errorMessageManager = errorMessageManagerProvider.get();
  }
}
