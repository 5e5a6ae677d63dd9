/*
 * Injects LoginActivity's dependencies. It keeps one Provider per dependency, passes the five
 * inherited ones to BaseActivity_MembersInjector's static helpers and sets loginManager itself.
 * create is a static factory equal to calling the constructor. Each injectMembers call asks every
 * provider for a value once.
 */
package com.belvetec.targetprocess.login.ui;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.ui.activity.BaseActivity_MembersInjector;
import com.belvetec.targetprocess.common.util.ErrorMessageManager;
import com.belvetec.targetprocess.common.util.FeatureDiscoveryManager;
import com.belvetec.targetprocess.common.util.LoginManager;
import com.belvetec.targetprocess.common.util.ToastManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  /**
   * Providers are only stored here; none is queried until injectMembers, so building the injector
   * does no work.
   */
  private final Provider<SpiceManager> requestManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ToastManager> toastManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<FeatureDiscoveryManager> featureDiscoveryManagerProvider;

  private final Provider<LoginManager> loginManagerProvider;

  public LoginActivity_MembersInjector(Provider<SpiceManager> requestManagerProvider,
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
   * Returns the injector as the MembersInjector interface, with the same provider order as the
   * constructor.
   */
  public static MembersInjector<LoginActivity> create(
      Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<FeatureDiscoveryManager> featureDiscoveryManagerProvider,
      Provider<LoginManager> loginManagerProvider) {
    return new LoginActivity_MembersInjector(
        requestManagerProvider,
        analyticsProvider,
        toastManagerProvider,
        errorMessageManagerProvider,
        featureDiscoveryManagerProvider,
        loginManagerProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Fails before any provider is queried, so a null instance never triggers dependency creation.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields go through the base class's injector helpers, so they are set the same way
    // for every BaseActivity subclass.
    BaseActivity_MembersInjector.injectRequestManager(instance, requestManagerProvider);
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider);
    BaseActivity_MembersInjector.injectToastManager(instance, toastManagerProvider);
    BaseActivity_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider);
    BaseActivity_MembersInjector.injectFeatureDiscoveryManager(instance, featureDiscoveryManagerProvider);
    // loginManager is assigned directly because it is declared in LoginActivity itself with
    // package access.
    instance.loginManager = loginManagerProvider.get();
  }
}
