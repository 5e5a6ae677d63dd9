/*
 * Supplies the objects behind the component's bindings, building each one from the Application
 * handed to the constructor or from other provided objects. Methods marked Singleton are called at
 * most once per component, while the SpiceManager and Handler methods run on every request.
 */
package com.belvetec.targetprocess.common.dagger;

import android.app.Application;
import android.os.Handler;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.analytics.TauAnalyticsManager;
import com.belvetec.targetprocess.common.network.OnlineService;
import com.belvetec.targetprocess.common.util.ErrorMessageManager;
import com.belvetec.targetprocess.common.util.FeatureDiscoveryManager;
import com.belvetec.targetprocess.common.util.LoginManager;
import com.belvetec.targetprocess.common.util.NotificationManagerHelper;
import com.belvetec.targetprocess.common.util.ToastManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * All the services that are on the application scope
 * They are mostly SINGLETONS
 */
@Module
public class MainModule {
    /**
     * Passed to LoginManager, NotificationManagerHelper and FeatureDiscoveryManager; never
     * replaced after construction.
     */
    private Application mApplication;

    public MainModule(Application application) {
        this.mApplication = application;
    }

    //SPICE SERVICES
    @Provides
    SpiceManager provideSpiceManager() {
        // Returns a new SpiceManager bound to OnlineService on every call, since this method has
        // no scope.
        return new SpiceManager(OnlineService.class);
    }


    //ANALYTICS
    @Provides
    @Singleton
    Analytics provideAnalytics(TauAnalyticsManager mTauAnalyticsManager) {
        return new Analytics(mTauAnalyticsManager);
    }

    @Provides
    @Singleton
    TauAnalyticsManager provideTauAnalyticsManager(SpiceManager mSpiceManager) {
        return new TauAnalyticsManager(mSpiceManager);
    }


    //HANDLER
    @Provides
    Handler provideHandler() {
        // The no-argument Handler attaches to the calling thread's Looper, so injection must run
        // on a thread that has one, such as the main thread.
        return new Handler();
    }
    //LOGIN MANAGER
    @Provides @Singleton
    LoginManager provideLoginManager(SpiceManager mSpiceManager){
        // Receives a SpiceManager only on its first call, because the result is cached.
        return new LoginManager(mApplication, mSpiceManager);
    }


    @Provides @Singleton
    NotificationManagerHelper provideNotificationsManagerHelper(){
        return new NotificationManagerHelper(mApplication);
    }

    @Provides @Singleton
    FeatureDiscoveryManager provideFeatureDiscoveryManager(){
        return new FeatureDiscoveryManager(mApplication);
    }

    @Provides @Singleton
    ToastManager provideToastManager() {
        return new ToastManager();
    }

    @Provides @Singleton
    ErrorMessageManager provideErrorMessageManager() {
        return new ErrorMessageManager();
    }
}
