// Stand-in for Flurry analytics (not served here): a no-op.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class FlurryAgent {
    public static void logEvent(String event) {
    }

    public static void logEvent(String event, Map<String, String> params) {
    }

    public static void setUserId(String userId) {
    }

    public static class Builder {
        /**
         * Starts nothing; Flurry's build initializes the agent with the API key.
         */
        public void build(Context context, String apiKey) {
        }
    }
}
