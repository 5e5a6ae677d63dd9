/*
 * Builds a TauAnalyticsManager through MainModule, feeding it a SpiceManager taken from the
 * injected provider. Each get() resolves the provider and calls the module again, with no caching
 * here, and a null from the module fails with a NullPointerException.
 */
package com.belvetec.targetprocess.common.dagger;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.TauAnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideTauAnalyticsManagerFactory implements Factory<TauAnalyticsManager> {
  private final MainModule module;
  private final Provider<SpiceManager> spiceManagerProvider;

  public MainModule_ProvideTauAnalyticsManagerFactory(MainModule module, Provider<SpiceManager> spiceManagerProvider) {
    this.module = module;
    this.spiceManagerProvider = spiceManagerProvider;
  }

  @Override
  public TauAnalyticsManager get() {  
    // The provider is asked on every call, so the scoping of the SpiceManager binding decides
    // whether managers share one instance.
    TauAnalyticsManager provided = module.provideTauAnalyticsManager(spiceManagerProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<TauAnalyticsManager> create(MainModule module, Provider<SpiceManager> spiceManagerProvider) {  
    return new MainModule_ProvideTauAnalyticsManagerFactory(module, spiceManagerProvider);
  }
}
