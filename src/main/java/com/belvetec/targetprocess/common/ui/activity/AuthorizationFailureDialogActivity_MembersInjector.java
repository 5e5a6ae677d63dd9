/*
 * Fills the injectable fields of the authorization failure screen from Dagger providers. The five
 * fields inherited from BaseActivity are set through that class's injector helpers, then
 * loginManager is set directly. The providers are captured once, through the constructor or the
 * static create factory. Each injectMembers call then asks every provider for a value at that
 * moment. Whether the same object comes back each time depends on the provider, not on this class.
 */
package com.belvetec.targetprocess.common.ui.activity;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.util.ErrorMessageManager;
import com.belvetec.targetprocess.common.util.FeatureDiscoveryManager;
import com.belvetec.targetprocess.common.util.LoginManager;
import com.belvetec.targetprocess.common.util.ToastManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthorizationFailureDialogActivity_MembersInjector implements MembersInjector<AuthorizationFailureDialogActivity> {
  /**
   * The provider fields follow the order of the constructor and create parameters.
   */
  private final Provider<SpiceManager> requestManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ToastManager> toastManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<FeatureDiscoveryManager> featureDiscoveryManagerProvider;

  private final Provider<LoginManager> loginManagerProvider;

  public AuthorizationFailureDialogActivity_MembersInjector(Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider, Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<FeatureDiscoveryManager> featureDiscoveryManagerProvider,
      Provider<LoginManager> loginManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.toastManagerProvider = toastManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.featureDiscoveryManagerProvider = featureDiscoveryManagerProvider;
    this.loginManagerProvider = loginManagerProvider;
  }

  /**
   * All six providers are passed by position, so the parameter order here must stay in line with
   * the constructor's.
   */
  public static MembersInjector<AuthorizationFailureDialogActivity> create(
      Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<FeatureDiscoveryManager> featureDiscoveryManagerProvider,
      Provider<LoginManager> loginManagerProvider) {
    return new AuthorizationFailureDialogActivity_MembersInjector(
        requestManagerProvider,
        analyticsProvider,
        toastManagerProvider,
        errorMessageManagerProvider,
        featureDiscoveryManagerProvider,
        loginManagerProvider);
  }

  @Override
  public void injectMembers(AuthorizationFailureDialogActivity instance) {
    // A null instance fails at once with a message, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited fields are set through BaseActivity_MembersInjector's static helpers, in the
    // same order as BaseActivity's own injectMembers uses.
    BaseActivity_MembersInjector.injectRequestManager(instance, requestManagerProvider);
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider);
    BaseActivity_MembersInjector.injectToastManager(instance, toastManagerProvider);
    BaseActivity_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider);
    BaseActivity_MembersInjector.injectFeatureDiscoveryManager(instance, featureDiscoveryManagerProvider);
    // The subclass's own field is set last. loginManager has no access modifier, so a direct
    // assignment like this works only from the same package.
    instance.loginManager = loginManagerProvider.get();
  }
}
