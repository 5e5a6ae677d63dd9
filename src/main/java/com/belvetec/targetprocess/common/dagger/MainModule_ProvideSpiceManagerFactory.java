/*
 * Supplies the SpiceManager from MainModule to the dependency graph. Each get() call asks the
 * module anew and adds no caching of its own, and a null result fails with a NullPointerException
 * before it is returned.
 */
package com.belvetec.targetprocess.common.dagger;

import com.octo.android.robospice.SpiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideSpiceManagerFactory implements Factory<SpiceManager> {
  private final MainModule module;

  public MainModule_ProvideSpiceManagerFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public SpiceManager get() {  
    SpiceManager provided = module.provideSpiceManager();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<SpiceManager> create(MainModule module) {  
    return new MainModule_ProvideSpiceManagerFactory(module);
  }
}
