package com.belvetec.targetprocess.entity.time.ui.dialog.base;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.util.ErrorMessageManager;
import com.belvetec.targetprocess.common.util.ToastManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseTimeDialogFragment_MembersInjector implements MembersInjector<BaseTimeDialogFragment<?>> {
  private final Provider<SpiceManager> requestManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ToastManager> toastManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  public BaseTimeDialogFragment_MembersInjector(Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider, Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.toastManagerProvider = toastManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  public static MembersInjector<BaseTimeDialogFragment<?>> create(
      Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    return new BaseTimeDialogFragment_MembersInjector(
        requestManagerProvider, analyticsProvider, toastManagerProvider, errorMessageManagerProvider);
  }

  @Override
  public void injectMembers(BaseTimeDialogFragment<?> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestManager = requestManagerProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.toastManager = toastManagerProvider.get();
    instance.errorMessageManager = errorMessageManagerProvider.get();
  }

  public static void injectRequestManager(
      BaseTimeDialogFragment<?> instance, Provider<SpiceManager> requestManagerProvider) {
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
