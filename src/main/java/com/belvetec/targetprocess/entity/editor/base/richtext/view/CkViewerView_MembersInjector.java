/*
 * Sets a CkViewerView's toastManager field from a Provider, calling the provider again on each
 * injectMembers call. Injecting into a null instance throws NullPointerException.
 */
package com.belvetec.targetprocess.entity.editor.base.richtext.view;

import com.belvetec.targetprocess.common.util.ToastManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CkViewerView_MembersInjector implements MembersInjector<CkViewerView> {
  private final Provider<ToastManager> toastManagerProvider;

  public CkViewerView_MembersInjector(Provider<ToastManager> toastManagerProvider) {
    this.toastManagerProvider = toastManagerProvider;
  }

  public static MembersInjector<CkViewerView> create(Provider<ToastManager> toastManagerProvider) {
    return new CkViewerView_MembersInjector(toastManagerProvider);
  }

  @Override
  public void injectMembers(CkViewerView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.toastManager = toastManagerProvider.get();
  }
}
