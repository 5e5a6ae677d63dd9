/*
 * Fills DownloadReceiver's toastManager field from a provider, for Dagger's MembersInjector
 * contract; create is a static factory equal to the constructor.
 */
package com.belvetec.targetprocess.common;

import com.belvetec.targetprocess.common.util.ToastManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadReceiver_MembersInjector implements MembersInjector<DownloadReceiver> {
  private final Provider<ToastManager> toastManagerProvider;

  public DownloadReceiver_MembersInjector(Provider<ToastManager> toastManagerProvider) {  
    this.toastManagerProvider = toastManagerProvider;
  }

  public static MembersInjector<DownloadReceiver> create(Provider<ToastManager> toastManagerProvider) {  
      return new DownloadReceiver_MembersInjector(toastManagerProvider);
  }

  @Override
  public void injectMembers(DownloadReceiver instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection, so whether receivers share one ToastManager depends on the
    // provider's scope; direct assignment works because the field is package-private.
    instance.toastManager = toastManagerProvider.get();
  }
}
