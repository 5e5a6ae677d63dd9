/*
 * Dagger members injector for App. It keeps one provider for each injected field, and create is a
 * static factory that does the same as the constructor. On injectMembers it takes a value from
 * each provider and writes it straight into the matching App field.
 */
package com.belvetec.targetprocess;

import android.os.Handler;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<SpiceManager> requestManagerProvider;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<Handler> handlerProvider;

  public App_MembersInjector(
      Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<Handler> handlerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.handlerProvider = handlerProvider;
  }

  public static MembersInjector<App> create(
      Provider<SpiceManager> requestManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<Handler> handlerProvider) {
    return new App_MembersInjector(requestManagerProvider, analyticsProvider, handlerProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // A null target fails at once with an explicit message, instead of a bare NullPointerException
    // at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These direct writes need package access, which this class has because it sits in App's
    // package and App's fields are not private.
    instance.requestManager = requestManagerProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.handler = handlerProvider.get();
  }
}
