/*
 * Fills the four service fields of a BaseFragment from Dagger providers. The constructor, or
 * create, captures one Provider per field; injectMembers then calls each provider's get once and
 * assigns the result. Whether a fragment gets a shared or a fresh instance therefore depends on
 * how each provider is bound, not on this class. The static inject methods set a single field from
 * a given provider, for callers that fill fields one at a time.
 */
package com.belvetec.targetprocess.common.ui.fragment;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.util.ErrorMessageManager;
import com.belvetec.targetprocess.common.util.ToastManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  /**
   * The provider is held rather than its value, so get runs at every injection and not when this
   * injector is built.
   */
  private final Provider<SpiceManager> requestManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ToastManager> toastManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  public BaseFragment_MembersInjector(Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider, Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.toastManagerProvider = toastManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  /**
   * Same as calling the constructor; the providers are not checked for null, so a null one only
   * fails when injectMembers calls it.
   */
  public static MembersInjector<BaseFragment> create(
      Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    return new BaseFragment_MembersInjector(
        requestManagerProvider, analyticsProvider, toastManagerProvider, errorMessageManagerProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // A null fragment fails at once with a clear message instead of a bare NullPointerException on
    // the first assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this order; if one provider throws, the fields after it stay unset.
    instance.requestManager = requestManagerProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.toastManager = toastManagerProvider.get();
    instance.errorMessageManager = errorMessageManagerProvider.get();
  }

  /**
   * Unlike injectMembers, the single-field methods have no null check, so a null instance throws a
   * plain NullPointerException.
   */
  public static void injectRequestManager(
      BaseFragment instance, Provider<SpiceManager> requestManagerProvider) {
    instance.requestManager = requestManagerProvider.get();
  }

  public static void injectAnalytics(BaseFragment instance, Provider<Analytics> analyticsProvider) {
    instance.analytics = analyticsProvider.get();
  }

  public static void injectToastManager(
      BaseFragment instance, Provider<ToastManager> toastManagerProvider) {
    instance.toastManager = toastManagerProvider.get();
  }

  public static void injectErrorMessageManager(
      BaseFragment instance, Provider<ErrorMessageManager> errorMessageManagerProvider) {
    instance.errorMessageManager = errorMessageManagerProvider.get();
  }
}
