/*
 * Fills FCMRegistrationService's requestManager field with a SpiceManager taken from the given
 * Provider each time injectMembers runs. create is a static factory that builds the same injector.
 * A null instance is rejected with NullPointerException before any field is set.
 */
package com.belvetec.targetprocess.common.fcm;

import com.octo.android.robospice.SpiceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FCMRegistrationService_MembersInjector implements MembersInjector<FCMRegistrationService> {
  private final Provider<SpiceManager> requestManagerProvider;

  public FCMRegistrationService_MembersInjector(Provider<SpiceManager> requestManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<FCMRegistrationService> create(Provider<SpiceManager> requestManagerProvider) {
    return new FCMRegistrationService_MembersInjector(requestManagerProvider);
  }

  @Override
  public void injectMembers(FCMRegistrationService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestManager = requestManagerProvider.get();
  }
}
