/*
 * Holds fixed strings used across the app: an analytics key, a cloud host suffix and a feedback
 * forum address.
 */
package com.belvetec.targetprocess;

public class AppConstants {
	public static final String FLURRY_ANALYTICS_KEY = "YOUR_FLURRY_API_KEY";
	public static final String CLOUD_HOST_SUFFIX = ".tpondemand.com";
	public static final String USER_VOICE_URL = "http://feedback.example/forums/android-app";
}
