/*
 * A Dagger members injector that fills TimeTrackContainer's package-visible analytics and
 * featureDiscoveryManager fields from the two providers it is built with.
 */
package com.belvetec.targetprocess.entity.time.ui.view;

import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.util.FeatureDiscoveryManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimeTrackContainer_MembersInjector implements MembersInjector<TimeTrackContainer> {
    private final Provider<Analytics> analyticsProvider;

    private final Provider<FeatureDiscoveryManager> featureDiscoveryManagerProvider;

    public TimeTrackContainer_MembersInjector(
            Provider<Analytics> analyticsProvider,
            Provider<FeatureDiscoveryManager> featureDiscoveryManagerProvider) {
        this.analyticsProvider = analyticsProvider;
        this.featureDiscoveryManagerProvider = featureDiscoveryManagerProvider;
    }

    /**
     * A static factory that works the same as the constructor.
     */
    public static MembersInjector<TimeTrackContainer> create(
            Provider<Analytics> analyticsProvider,
            Provider<FeatureDiscoveryManager> featureDiscoveryManagerProvider) {
        return new TimeTrackContainer_MembersInjector(analyticsProvider, featureDiscoveryManagerProvider);
    }

    @Override
    public void injectMembers(TimeTrackContainer instance) {
        // A null target throws instead of being skipped silently.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injection calls get() again; whether that returns a shared instance depends on
            // how the provider is scoped.
            instance.analytics = analyticsProvider.get();
            instance.featureDiscoveryManager = featureDiscoveryManagerProvider.get();
        }
    }
}
