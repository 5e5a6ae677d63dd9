/*
 * Adapts MainModule.provideLoginManager to a provider: each get resolves a SpiceManager from its
 * provider, calls the module, and rejects a null result.
 */
package com.belvetec.targetprocess.common.dagger;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.util.LoginManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainModule_ProvideLoginManagerFactory implements Factory<LoginManager> {
  private final MainModule module;

  private final Provider<SpiceManager> spiceManagerProvider;

  public MainModule_ProvideLoginManagerFactory(
      MainModule module, Provider<SpiceManager> spiceManagerProvider) {
    this.module = module;
    this.spiceManagerProvider = spiceManagerProvider;
  }

  @Override
  public LoginManager get() {
    // The SpiceManager provider is unscoped, so each get here would pair a new LoginManager with a
    // new SpiceManager; the component's DoubleCheck wrapper limits this to one pair.
    LoginManager provided = module.provideLoginManager(spiceManagerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LoginManager> create(
      MainModule module, Provider<SpiceManager> spiceManagerProvider) {
    return new MainModule_ProvideLoginManagerFactory(module, spiceManagerProvider);
  }
}
