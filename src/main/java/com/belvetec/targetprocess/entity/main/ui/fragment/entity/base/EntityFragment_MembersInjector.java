/*
 * Fills the four objects EntityFragment inherits from its base fragment (request manager,
 * analytics, toast manager and error-message manager) for Dagger. The constructor or create keeps
 * one Provider for each. injectMembers then passes each provider to the matching static helper of
 * BaseFragment_MembersInjector.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity.base;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment_MembersInjector;
import com.belvetec.targetprocess.common.util.ErrorMessageManager;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.entity.main.model.EntityData;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EntityFragment_MembersInjector<DATA extends EntityData<? extends Entity>>
        implements MembersInjector<EntityFragment<DATA>> {
  private Provider<SpiceManager> requestManagerProvider;
  private Provider<Analytics> analyticsProvider;
  private Provider<ToastManager> toastManagerProvider;
  private Provider<ErrorMessageManager> errorMessageManagerProvider;

  public EntityFragment_MembersInjector(
      Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.toastManagerProvider = toastManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  /**
   * Static factory that fixes the DATA type parameter and simply wraps the constructor.
   */
  public static <DATA extends EntityData<? extends Entity>> MembersInjector<EntityFragment<DATA>> create(
      Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ToastManager> toastManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    return new EntityFragment_MembersInjector<DATA>(
        requestManagerProvider, analyticsProvider, toastManagerProvider, errorMessageManagerProvider);
  }

  @Override
  public void injectMembers(EntityFragment<DATA> instance) {
    // A null target is rejected with NullPointerException before any injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The four injections run in a fixed order, each handing its provider to the base helper.
    BaseFragment_MembersInjector.injectRequestManager(instance, requestManagerProvider);
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider);
    BaseFragment_MembersInjector.injectToastManager(instance, toastManagerProvider);
    BaseFragment_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider);
  }
}
