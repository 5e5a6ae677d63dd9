/*
 * Keeps the app's persisted settings and session state behind static accessors, each reading or
 * writing one string key in a single shared preferences-backed Storage. init must run first: it
 * creates that storage, keeps the Analytics instance that some setters also notify, and then lets
 * AppUpdater check the stored version, which itself reads through these accessors. Every accessor
 * except clear uses the storage without a null check, so calls made before init fail.
 */
package com.belvetec.targetprocess.common.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.data.persistence.PreferencesStorage;
import com.belvetec.targetprocess.common.data.persistence.Storage;
import com.belvetec.targetprocess.common.network.request.VersionRequest;

public class Data {

    //Storage keys
    private static final String KEY_LOGIN = "KEY_LOGIN";
    private static final String KEY_PASSWORD = "KEY_PASSWORD";
    private static final String KEY_HOST = "KEY_HOST";
    private static final String KEY_IS_ON_DEMAND = "KEY_IS_ON_DEMAND";
    private static final String KEY_IS_SSO = "KEY_IS_SSO";
    private static final String KEY_IS_PUSH_NOTIFICATIONS_MUTED = "KEY_IS_PUSH_NOTIFICATIONS_MUTED";
    private static final String KEY_AUTHORIZED_USER = "KEY_AUTHORIZED_USER";
    private static final String KEY_VERSION = "KEY_VERSION";
    private static final String KEY_AUTH_TOKEN = "KEY_AUTH_TOKEN";
    private static final String KEY_BOARD_VIEW_MODE = "KEY_BOARD_VIEW_MODE";
    private static final String KEY_BOARD_SHRINK_EMPTY_COLUMNS = "KEY_BOARD_SHRINK_EMPTY_COLUMNS";
    private static final String KEY_LAST_OPENED_VIEW = "KEY_LAST_OPENED_VIEW";
    private static final String KEY_TARGET_ENTITY_ID = "KEY_TARGET_ENTITY_ID";
    private static final String KEY_PUSH_NOTIFICATION_TOKEN = "KEY_PUSH_NOTIFICATION_TOKEN";
    private static final String KEY_APP_VERSION_NAME = "KEY_APP_VERSION_NAME";
    private static final String KEY_APP_VERSION_CODE = "KEY_APP_VERSION_CODE";
    private static final String KEY_LAST_OPENED_BOTTOM_TAB = "KEY_LAST_OPENED_BOTTOM_TAB";
    private static final String KEY_LAST_OPENED_MY_ACTIVITY_TAB = "KEY_LAST_OPENED_MY_ACTIVITY_TAB";

    /**
     * Shared by every accessor; stays null until init, and only clear tolerates that state.
     */
    private static Storage sStorage;
    /**
     * Notified alongside storage by setAuthorizedUser and setVersion.
     */
    private static Analytics sAnalytics;

    /**
     * Initialize storage
     *
     * @param context application context.
     */
    public static void init(@NonNull Context context, @NonNull AppUpdater appUpdater, @NonNull Analytics analytics) {
        // Storage must be assigned before onAppUpdate, because that call reads the app version,
        // authorized user and push token through this class.
        sStorage = new PreferencesStorage(context);
        sAnalytics = analytics;
        appUpdater.onAppUpdate(context);
    }

    /**
     * Wipes every stored value, credentials and per-board flags included; does nothing when init
     * has not run.
     */
    public static void clear() {
        if (sStorage != null) {
            sStorage.clear();
        }
    }


    public static String getLogin() {
        return sStorage.getString(KEY_LOGIN);
    }

    public static void setLogin(@NonNull String login) {
        sStorage.putString(KEY_LOGIN, login);
    }

    public static String getPassword() {
        return sStorage.getString(KEY_PASSWORD);
    }

    public static void setPassword(@NonNull String password) {
        sStorage.putString(KEY_PASSWORD, password);
    }

    public static String getHost() {
        return sStorage.getString(KEY_HOST);
    }

    public static void setHost(@NonNull String host) {
        sStorage.putString(KEY_HOST, host);
    }

    public static User getAuthorizedUser() {
        return sStorage.getObject(KEY_AUTHORIZED_USER, User.class);
    }

    public static void setAuthorizedUser(@NonNull User user) {
        // Persists the user and also reports it to analytics, so analytics follows any user change
        // made through here.
        sStorage.putObject(KEY_AUTHORIZED_USER, user);
        sAnalytics.setUser(user);
    }

    public static String getAuthenticationToken() {
        return sStorage.getString(KEY_AUTH_TOKEN);
    }

    public static void setAuthenticationToken(@NonNull String authenticationToken) {
        sStorage.putString(KEY_AUTH_TOKEN, authenticationToken);
    }

    public static void setVersion(@NonNull String version) {
        // Kept with putObject rather than putString and read back as a String object in
        // getHostVersion; the same value is sent to analytics under a fixed label.
        sStorage.putObject(KEY_VERSION, version);
        sAnalytics.setString("TP HOST VERSION", version);
    }

    public static VersionRequest.BackEndVersion getHostVersion() {
        // Wraps whatever string setVersion stored; a new BackEndVersion is built on every call.
        return new VersionRequest.BackEndVersion(sStorage.getObject(KEY_VERSION, String.class));
    }

    public static void setViewModeForBoard(@NonNull String boardId, boolean isListViewMode) {
        // Per-board keys are the prefix plus the board id, so board "42" uses
        // KEY_BOARD_VIEW_MODE42 and each id keeps its own flag.
        sStorage.putBoolean(KEY_BOARD_VIEW_MODE + boardId, isListViewMode);
    }

    public static void setShrinkEmptyColumnsForBoard(@NonNull String boardId, boolean isShrinkEmptyColumns) {
        sStorage.putBoolean(KEY_BOARD_SHRINK_EMPTY_COLUMNS + boardId, isShrinkEmptyColumns);
    }

    public static boolean isListViewModeForBoard(@NonNull String boardId) {
        // A board never set defaults to list view (true), while shrinking empty columns defaults
        // to false.
        return sStorage.getBoolean(KEY_BOARD_VIEW_MODE + boardId, true);
    }

    public static boolean isShrinkEmptyColumns(@NonNull String boardId) {
        return sStorage.getBoolean(KEY_BOARD_SHRINK_EMPTY_COLUMNS + boardId, false);
    }

    public static String getLastOpenedViewKey() {
        return sStorage.getString(KEY_LAST_OPENED_VIEW);
    }

    public static void setLastOpenedViewKey(@NonNull String lastOpenedViewKey) {
        sStorage.putString(KEY_LAST_OPENED_VIEW, lastOpenedViewKey);
    }

    public static String getTargetEntityId() {
        return sStorage.getString(KEY_TARGET_ENTITY_ID);
    }

    public static void setTargetEntityId(@NonNull String targetEntityId) {
        sStorage.putString(KEY_TARGET_ENTITY_ID, targetEntityId);
    }

    public static String getPushNotificationToken() {
        return sStorage.getString(KEY_PUSH_NOTIFICATION_TOKEN);
    }

    public static void setPushNotificationToken(@NonNull String pushNotificationToken) {
        sStorage.putString(KEY_PUSH_NOTIFICATION_TOKEN, pushNotificationToken);
    }

    public static void setAppVersionName(String versionName) {
        // Written by AppUpdater after its check, so an empty value seen there means no version had
        // been recorded before.
        sStorage.putString(KEY_APP_VERSION_NAME, versionName);
    }

    @Nullable
    public static String getAppVersionName() {
        return sStorage.getString(KEY_APP_VERSION_NAME);
    }

    public static void setAppVersionCode(int buildId) {
        sStorage.putInt(KEY_APP_VERSION_CODE, buildId);
    }

    public static void setIsOnDemand(Boolean isOnDemand) {
        // Boxed values go through putObject, unlike the primitive putBoolean used for the mute
        // flag.
        sStorage.putObject(KEY_IS_ON_DEMAND, isOnDemand);
    }

    public static void setIsSSO(Boolean isSSO) {
        sStorage.putObject(KEY_IS_SSO, isSSO);
    }

    public static void setIsPushNotificationsMuted(boolean isPushNotificationsMuted) {
        sStorage.putBoolean(KEY_IS_PUSH_NOTIFICATIONS_MUTED, isPushNotificationsMuted);
    }

    public static boolean isPushNotificationsMuted() {
        return sStorage.getBoolean(KEY_IS_PUSH_NOTIFICATIONS_MUTED, false);
    }

    public static void setLastOpenedBottomTab(int tab) {
        sStorage.putInt(KEY_LAST_OPENED_BOTTOM_TAB, tab);
    }

    public static int getLastOpenedBottomTab() {
        // Returns 0 when no tab has been saved; the My Activity tab getter uses the same default.
        return sStorage.getInt(KEY_LAST_OPENED_BOTTOM_TAB, 0);
    }

    public static void setLastOpenedMyActivityTab(int tab) {
        sStorage.putInt(KEY_LAST_OPENED_MY_ACTIVITY_TAB, tab);
    }

    public static int getLastOpenedMyActivityTab() {
        return sStorage.getInt(KEY_LAST_OPENED_MY_ACTIVITY_TAB, 0);
    }
}
