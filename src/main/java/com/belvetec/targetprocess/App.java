/*
 * Sets up the process-wide services when the application starts: crash reporting, the Realm
 * database, a shared Gson parser and the Dagger component. onCreate first fills static fields so
 * any code can reach the app, its resources and the parser. It then builds the component, which
 * injects the request manager, analytics and handler fields. Those injected values are then handed
 * to the data and entity layers, to analytics setup and to the cookie handler.
 */
package com.belvetec.targetprocess;

import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.webkit.CookieSyncManager;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.dagger.DaggerMainComponent;
import com.belvetec.targetprocess.common.dagger.MainComponent;
import com.belvetec.targetprocess.common.dagger.MainModule;
import com.belvetec.targetprocess.common.data.AppUpdater;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.util.logs.CrashlyticsTree;
import com.belvetec.targetprocess.entity.main.util.EntityModel;
import com.belvetec.targetprocess.login.request.WebkitCookieManagerProxy;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import java.net.CookieHandler;
import java.net.CookiePolicy;

import javax.inject.Inject;

import timber.log.Timber;

public class App extends MultiDexApplication {

	@Inject
	protected SpiceManager requestManager;
	@Inject
	Analytics analytics;
	@Inject
	Handler handler;

	/**
	 * These static holders stay null until onCreate runs, so the static getters give null if
	 * called before the Application is created.
	 */
	private static Resources sResources;
	private static App sApp;
	private static Gson sGson;
	MainComponent daggerComponent;

	public static Resources getAppResources() {
		return App.sResources;
	}

	public static Gson getJsonParser() {
		return sGson;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		Realm.init(this);
		sApp = this;
		sGson = new Gson();
		sResources = App.this.getResources();
		// Injection has to come before initLoggers, because the logging tree takes the injected
		// handler; planting it earlier would pass null.
		initDaggerComponent();
		initLoggers();
	}

	protected void initLoggers() {
		Timber.plant(new CrashlyticsTree(handler));
	}

	protected void initDaggerComponent() {
		DaggerMainComponent.Builder daggerMainComponentBuilder = DaggerMainComponent.builder();
		daggerMainComponentBuilder.mainModule(new MainModule(this));
		daggerComponent = daggerMainComponentBuilder.build();
		// This fills requestManager, analytics and handler, and everything in
		// onDaggerComponentReady relies on those fields already being set.
		daggerComponent.inject(this);
		onDaggerComponentReady();
	}

	protected void onDaggerComponentReady() {
		AppUpdater updater = AppUpdater.getInstance();
		Data.init(this, updater, analytics);
		EntityModel.init(this, requestManager, analytics);
		// This runs after Data.init because initAnalytics reads the authorized user and the host
		// from Data.
		initAnalytics();
		setupCookieManager();
	}

	public MainComponent getDaggerComponent() {
		return daggerComponent;
	}

	public static App getInstance() {
		return sApp;
	}

	private void initAnalytics() {
		analytics.init(this);
		analytics.setUser(Data.getAuthorizedUser());
		analytics.setString("TP HOST", Data.getHost());
	}

	private void setupCookieManager() {
		// Before Lollipop, a CookieSyncManager instance has to exist before the WebView cookie
		// store is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(this);
		}
		// This installs the proxy as the JVM-wide default CookieHandler, so java.net HTTP
		// connections in this process go through it, with every cookie accepted.
		CookieHandler.setDefault(new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL));
	}
}
