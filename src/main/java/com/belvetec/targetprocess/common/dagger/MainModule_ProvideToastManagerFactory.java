/*
 * Supplies the ToastManager from MainModule. Each get() calls provideToastManager again, with no
 * caching in this class, and a null result stops with a NullPointerException carrying the Dagger
 * message instead of reaching the caller.
 */
package com.belvetec.targetprocess.common.dagger;

import com.belvetec.targetprocess.common.util.ToastManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideToastManagerFactory implements Factory<ToastManager> {
  private final MainModule module;

  public MainModule_ProvideToastManagerFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public ToastManager get() {  
    ToastManager provided = module.provideToastManager();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<ToastManager> create(MainModule module) {  
    return new MainModule_ProvideToastManagerFactory(module);
  }
}
