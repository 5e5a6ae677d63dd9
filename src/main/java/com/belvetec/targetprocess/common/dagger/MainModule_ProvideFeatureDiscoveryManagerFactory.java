/*
 * Wraps MainModule.provideFeatureDiscoveryManager as a provider; each get calls the module again,
 * so caching relies on the DoubleCheck wrapper the component applies.
 */
package com.belvetec.targetprocess.common.dagger;

import com.belvetec.targetprocess.common.util.FeatureDiscoveryManager;

import dagger.internal.Factory;

public final class MainModule_ProvideFeatureDiscoveryManagerFactory
    implements Factory<FeatureDiscoveryManager> {
  private final MainModule module;

  public MainModule_ProvideFeatureDiscoveryManagerFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public FeatureDiscoveryManager get() {
    FeatureDiscoveryManager provided = module.provideFeatureDiscoveryManager();
    // A null from the module ends in a NullPointerException instead of reaching an injected field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FeatureDiscoveryManager> create(MainModule module) {
    return new MainModule_ProvideFeatureDiscoveryManagerFactory(module);
  }
}
