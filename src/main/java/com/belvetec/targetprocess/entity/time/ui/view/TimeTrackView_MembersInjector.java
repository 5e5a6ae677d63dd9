/*
 * Dagger member injector for TimeTrackView: it holds one provider per injected field and, in
 * injectMembers, copies a value from each provider into the view's package-visible fields.
 */
package com.belvetec.targetprocess.entity.time.ui.view;

import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.util.ToastManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimeTrackView_MembersInjector implements MembersInjector<TimeTrackView> {
  private final Provider<ToastManager> toastManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  public TimeTrackView_MembersInjector(
      Provider<ToastManager> toastManagerProvider, Provider<Analytics> analyticsProvider) {
    this.toastManagerProvider = toastManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<TimeTrackView> create(
      Provider<ToastManager> toastManagerProvider, Provider<Analytics> analyticsProvider) {
    return new TimeTrackView_MembersInjector(toastManagerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(TimeTrackView instance) {
    // A null target fails with a NullPointerException before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are asked on each call, so whether the view gets a shared or a new instance
    // depends on how they are scoped.
    instance.toastManager = toastManagerProvider.get();
    instance.analytics = analyticsProvider.get();
  }
}
