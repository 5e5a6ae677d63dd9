/*
 * Wraps MainModule.provideHandler as a provider; the component does not cache it, so each get
 * builds a new Handler on the calling thread.
 */
package com.belvetec.targetprocess.common.dagger;

import android.os.Handler;

import dagger.internal.Factory;

public final class MainModule_ProvideHandlerFactory implements Factory<Handler> {
  private final MainModule module;

  public MainModule_ProvideHandlerFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    Handler provided = module.provideHandler();
    // A null Handler is rejected here, before it can reach a target.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Handler> create(MainModule module) {
    return new MainModule_ProvideHandlerFactory(module);
  }
}
