/*
 * Dagger members injector that fills the fields of a NotificationsFragment from five providers.
 * The four fields declared on the base fragment (request manager, analytics, toast manager, error
 * message manager) are set through the static helpers of BaseFragment_MembersInjector. The
 * fragment's own notificationManagerHelper is then set by calling get() on its provider. create is
 * a static factory that only wraps the constructor, and each call to injectMembers reads the
 * providers again.
 */
package com.belvetec.targetprocess.myactivity.notifications.ui;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment_MembersInjector;
import com.belvetec.targetprocess.common.util.ErrorMessageManager;
import com.belvetec.targetprocess.common.util.NotificationManagerHelper;
import com.belvetec.targetprocess.common.util.ToastManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsFragment_MembersInjector implements MembersInjector<NotificationsFragment> {
  private final Provider<SpiceManager> requestManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ToastManager> toastManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<NotificationManagerHelper> notificationManagerHelperProvider;

  public NotificationsFragment_MembersInjector(Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider, Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<NotificationManagerHelper> notificationManagerHelperProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.toastManagerProvider = toastManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.notificationManagerHelperProvider = notificationManagerHelperProvider;
  }

  public static MembersInjector<NotificationsFragment> create(
      Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<NotificationManagerHelper> notificationManagerHelperProvider) {
    return new NotificationsFragment_MembersInjector(
        requestManagerProvider,
        analyticsProvider,
        toastManagerProvider,
        errorMessageManagerProvider,
        notificationManagerHelperProvider);
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {
    // A null target is rejected before any provider is touched, so a failed call leaves no
    // provider invoked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are delegated to the base injector in the same order it declares them, so
    // this class needs no access to the base fragment's fields.
    BaseFragment_MembersInjector.injectRequestManager(instance, requestManagerProvider);
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider);
    BaseFragment_MembersInjector.injectToastManager(instance, toastManagerProvider);
    BaseFragment_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider);
    // Direct assignment from this class requires the field to be at least package-visible, so
    // making it private would break injection.
    instance.notificationManagerHelper = notificationManagerHelperProvider.get();
  }
}
