/*
 * Copies a SpiceManager and an Analytics, taken from providers at the moment of injection, into
 * the package-visible fields of an AddTagView. The create method is a static factory over the same
 * constructor.
 */
package com.belvetec.targetprocess.entity.tags.ui.view;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddTagView_MembersInjector implements MembersInjector<AddTagView> {
  private final Provider<SpiceManager> requestManagerProvider;
  private final Provider<Analytics> analyticsProvider;

  public AddTagView_MembersInjector(
      Provider<SpiceManager> requestManagerProvider, Provider<Analytics> analyticsProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<AddTagView> create(
      Provider<SpiceManager> requestManagerProvider, Provider<Analytics> analyticsProvider) {
    return new AddTagView_MembersInjector(requestManagerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(AddTagView instance) {
    // A null target fails fast before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on the providers anew, so every AddTagView receives whatever the
    // providers hand out at that time.
    instance.requestManager = requestManagerProvider.get();
    instance.analytics = analyticsProvider.get();
  }
}
