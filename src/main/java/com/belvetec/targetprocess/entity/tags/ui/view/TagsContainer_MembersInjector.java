/*
 * Copies an Analytics, taken from a provider at the moment of injection, into the package-visible
 * field of a TagsContainer. The create method is a static factory over the same constructor.
 */
package com.belvetec.targetprocess.entity.tags.ui.view;

import com.belvetec.targetprocess.common.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TagsContainer_MembersInjector implements MembersInjector<TagsContainer> {
  private final Provider<Analytics> analyticsProvider;

  public TagsContainer_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<TagsContainer> create(Provider<Analytics> analyticsProvider) {
    return new TagsContainer_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(TagsContainer instance) {
    // A null target fails fast before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
  }
}
