/*
 * Fills the injectable fields of a UserAccountFragment from five providers held since
 * construction. Four inherited fields are set through BaseFragment_MembersInjector's static
 * helpers, which receive the providers themselves. loginManager is assigned directly from its
 * provider's get(), which is called on each injectMembers call. A null instance is rejected before
 * any field is touched.
 */
package com.belvetec.targetprocess.account.ui;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment_MembersInjector;
import com.belvetec.targetprocess.common.util.ErrorMessageManager;
import com.belvetec.targetprocess.common.util.LoginManager;
import com.belvetec.targetprocess.common.util.ToastManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserAccountFragment_MembersInjector implements MembersInjector<UserAccountFragment> {
  private final Provider<SpiceManager> requestManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ToastManager> toastManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<LoginManager> loginManagerProvider;

  public UserAccountFragment_MembersInjector(Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider, Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<LoginManager> loginManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.toastManagerProvider = toastManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.loginManagerProvider = loginManagerProvider;
  }

  /**
   * Static factory with the same argument order as the constructor. Swapping two providers of the
   * same type would go unnoticed.
   */
  public static MembersInjector<UserAccountFragment> create(
      Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<LoginManager> loginManagerProvider) {
    return new UserAccountFragment_MembersInjector(
        requestManagerProvider,
        analyticsProvider,
        toastManagerProvider,
        errorMessageManagerProvider,
        loginManagerProvider);
  }

  @Override
  public void injectMembers(UserAccountFragment instance) {
    // Rejects null before any provider is used, so nothing is half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set first, then the subclass field.
    BaseFragment_MembersInjector.injectRequestManager(instance, requestManagerProvider);
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider);
    BaseFragment_MembersInjector.injectToastManager(instance, toastManagerProvider);
    BaseFragment_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider);
    // Direct assignment works because loginManager has package access and this injector is in the
    // same package.
    instance.loginManager = loginManagerProvider.get();
  }
}
