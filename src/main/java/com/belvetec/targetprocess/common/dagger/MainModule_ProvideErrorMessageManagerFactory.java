/*
 * Turns MainModule.provideErrorMessageManager into a provider that calls the module on each get
 * and throws NullPointerException if it returns null.
 */
package com.belvetec.targetprocess.common.dagger;

import com.belvetec.targetprocess.common.util.ErrorMessageManager;

import dagger.internal.Factory;

public final class MainModule_ProvideErrorMessageManagerFactory
    implements Factory<ErrorMessageManager> {
  private final MainModule module;

  public MainModule_ProvideErrorMessageManagerFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public ErrorMessageManager get() {
    ErrorMessageManager provided = module.provideErrorMessageManager();
    // The module method is not marked Nullable, so a null here is treated as a broken binding.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ErrorMessageManager> create(MainModule module) {
    return new MainModule_ProvideErrorMessageManagerFactory(module);
  }
}
