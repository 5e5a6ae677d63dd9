/*
 * Dagger member injector for the entity type dialog. It keeps one provider for the SpiceManager
 * and one for the ToastManager. Each injectMembers call asks both providers for a value and writes
 * them into the fragment's package-visible fields. The static create method is a plain factory for
 * the same constructor.
 */
package com.belvetec.targetprocess.search.filter.ui.selectors;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.util.ToastManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EntityTypeFilterSelectDialogFragment_MembersInjector
        implements MembersInjector<EntityTypeFilterSelectDialogFragment> {
  private final Provider<SpiceManager> requestManagerProvider;

  private final Provider<ToastManager> toastManagerProvider;

  public EntityTypeFilterSelectDialogFragment_MembersInjector(
      Provider<SpiceManager> requestManagerProvider, Provider<ToastManager> toastManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.toastManagerProvider = toastManagerProvider;
  }

  public static MembersInjector<EntityTypeFilterSelectDialogFragment> create(
      Provider<SpiceManager> requestManagerProvider, Provider<ToastManager> toastManagerProvider) {
    return new EntityTypeFilterSelectDialogFragment_MembersInjector(
        requestManagerProvider, toastManagerProvider);
  }

  @Override
  public void injectMembers(EntityTypeFilterSelectDialogFragment instance) {
    // A null fragment fails at once with a NullPointerException instead of failing on the field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestManager = requestManagerProvider.get();
    instance.toastManager = toastManagerProvider.get();
  }
}
