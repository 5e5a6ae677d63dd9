/*
 * Sets BaseActivity's five injected fields from Dagger providers. An instance made through the
 * constructor or create keeps the providers and fills all five fields in injectMembers. The static
 * inject helpers each set one field, so a subclass's injector can fill inherited fields without
 * creating an instance of this class. Each assignment calls get on its provider at that moment.
 */
package com.belvetec.targetprocess.common.ui.activity;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.util.ErrorMessageManager;
import com.belvetec.targetprocess.common.util.FeatureDiscoveryManager;
import com.belvetec.targetprocess.common.util.ToastManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<SpiceManager> requestManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ToastManager> toastManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<FeatureDiscoveryManager> featureDiscoveryManagerProvider;

  public BaseActivity_MembersInjector(Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider, Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<FeatureDiscoveryManager> featureDiscoveryManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.toastManagerProvider = toastManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.featureDiscoveryManagerProvider = featureDiscoveryManagerProvider;
  }

  /**
   * All providers are passed by position, so the parameter order must stay in line with the
   * constructor's.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<FeatureDiscoveryManager> featureDiscoveryManagerProvider) {
    return new BaseActivity_MembersInjector(
        requestManagerProvider,
        analyticsProvider,
        toastManagerProvider,
        errorMessageManagerProvider,
        featureDiscoveryManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null instance fails at once, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment works because the fields are protected and this class is in BaseActivity's
    // package.
    instance.requestManager = requestManagerProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.toastManager = toastManagerProvider.get();
    instance.errorMessageManager = errorMessageManagerProvider.get();
    instance.featureDiscoveryManager = featureDiscoveryManagerProvider.get();
  }

  /**
   * The helpers take a provider rather than a value, so each get happens only when the subclass's
   * injector runs. AuthorizationFailureDialogActivity_MembersInjector calls all five helpers in
   * this order.
   */
  public static void injectRequestManager(
      BaseActivity instance, Provider<SpiceManager> requestManagerProvider) {
    instance.requestManager = requestManagerProvider.get();
  }

  public static void injectAnalytics(BaseActivity instance, Provider<Analytics> analyticsProvider) {
    instance.analytics = analyticsProvider.get();
  }

  public static void injectToastManager(
      BaseActivity instance, Provider<ToastManager> toastManagerProvider) {
    instance.toastManager = toastManagerProvider.get();
  }

  public static void injectErrorMessageManager(
      BaseActivity instance, Provider<ErrorMessageManager> errorMessageManagerProvider) {
    instance.errorMessageManager = errorMessageManagerProvider.get();
  }

  public static void injectFeatureDiscoveryManager(
      BaseActivity instance, Provider<FeatureDiscoveryManager> featureDiscoveryManagerProvider) {
    instance.featureDiscoveryManager = featureDiscoveryManagerProvider.get();
  }
}
