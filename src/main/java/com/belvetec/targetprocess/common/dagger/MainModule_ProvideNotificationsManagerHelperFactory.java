/*
 * Wraps MainModule.provideNotificationsManagerHelper as a provider that calls the module on each
 * get and throws NullPointerException on a null result.
 */
package com.belvetec.targetprocess.common.dagger;

import com.belvetec.targetprocess.common.util.NotificationManagerHelper;

import dagger.internal.Factory;

public final class MainModule_ProvideNotificationsManagerHelperFactory
    implements Factory<NotificationManagerHelper> {
  private final MainModule module;

  public MainModule_ProvideNotificationsManagerHelperFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public NotificationManagerHelper get() {
    NotificationManagerHelper provided = module.provideNotificationsManagerHelper();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static creator; the component wraps its result in DoubleCheck, so one helper is shared.
   */
  public static Factory<NotificationManagerHelper> create(MainModule module) {
    return new MainModule_ProvideNotificationsManagerHelperFactory(module);
  }
}
