/*
 * Adapts MainModule.provideAnalytics to a provider: each get pulls a TauAnalyticsManager from its
 * provider, calls the module, and rejects a null result.
 */
package com.belvetec.targetprocess.common.dagger;

import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.analytics.TauAnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainModule_ProvideAnalyticsFactory implements Factory<Analytics> {
  private final MainModule module;

  private final Provider<TauAnalyticsManager> tauAnalyticsManagerProvider;

  public MainModule_ProvideAnalyticsFactory(
      MainModule module, Provider<TauAnalyticsManager> tauAnalyticsManagerProvider) {
    this.module = module;
    this.tauAnalyticsManagerProvider = tauAnalyticsManagerProvider;
  }

  @Override
  public Analytics get() {
    // Each get resolves the dependency first and then calls the module; the component wraps this
    // factory in DoubleCheck, so in practice it runs once.
    Analytics provided =
        module.provideAnalytics(tauAnalyticsManagerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used by the component's initialize.
   */
  public static Factory<Analytics> create(
      MainModule module, Provider<TauAnalyticsManager> tauAnalyticsManagerProvider) {
    return new MainModule_ProvideAnalyticsFactory(module, tauAnalyticsManagerProvider);
  }
}
