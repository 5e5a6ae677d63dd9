// Stand-in for Crashlytics (crash-report service, not served here): a no-op.
package com.crashlytics.android;

public class Crashlytics {
    /**
     * Drops the message; Crashlytics itself also writes it to logcat.
     */
    public static void log(int priority, String tag, String message) {
    }

    public static void logException(Throwable throwable) {
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserEmail(String email) {
    }

    public static void setUserName(String name) {
    }

    public static void setString(String key, String value) {
    }
}
