/*
 * Each public check method chooses a target view and a preference key and passes them to show.
 * show returns early when there is no activity or target, when a hint is showing, or when the key
 * is already set. Otherwise it builds a popup with the text, records it as the active hint, and
 * posts the display to the target's message queue. The key is written only when the popup is
 * really shown, so a hint that was skipped comes back next time.
 */
package com.belvetec.targetprocess.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvetec.targetprocess.R;

/**
 * Shows a one-time hint beside a new feature; each hint is shown once, remembered in the preferences.
 */
public class FeatureDiscoveryManager {

    private static final String PREFERENCES_NAME = "FeatureDiscovery";
    private static final String KEY_ACTIVITY_TAB = "KEY_ACTIVITY_TAB";
    private static final String KEY_TRACK_TIME_ON_ENTITY_SCREEN = "KEY_TRACK_TIME_ON_ENTITY_SCREEN";
    private static final String KEY_TIME_TRACKING_BAR_ON_ME_SCREEN = "KEY_TIME_TRACKING_BAR_ON_ME_SCREEN";

    /**
     * One boolean per hint key, stored in a preferences file of its own.
     */
    private final SharedPreferences mPreferences;
    /**
     * The last hint built; it only counts as active while its popup is showing.
     */
    private PopupWindow mActiveHint;

    public FeatureDiscoveryManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean hasActiveFeatureDiscovery() {
        return mActiveHint != null && mActiveHint.isShowing();
    }

    public void checkAndShowActivityTabFeatureDiscovery(Activity activity) {
        show(activity, findTab(activity, R.id.tab_activity), KEY_ACTIVITY_TAB, R.string.feature_discovery_activity_tab);
    }

    public void checkAndShowTrackTimeOnEntityScreenFeatureDiscovery(@Nullable Activity activity, View target) {
        show(activity, target, KEY_TRACK_TIME_ON_ENTITY_SCREEN, R.string.feature_discovery_track_time);
    }

    public void checkAndShowTimeTrackingBarOnMeScreenFeatureDiscovery(@Nullable Activity activity) {
        show(activity, activity != null ? findTab(activity, R.id.tab_account) : null,
                KEY_TIME_TRACKING_BAR_ON_ME_SCREEN, R.string.feature_discovery_time_tracking_bar);
    }

    @Nullable
    private View findTab(Activity activity, int tabId) {
        // Falls back to the bottom navigation bar when the tab is missing; if neither exists the
        // result is null and show does nothing.
        View tab = activity.findViewById(tabId);
        return tab != null ? tab : activity.findViewById(R.id.bottom_navigation);
    }

    private void show(@Nullable final Activity activity, @Nullable final View target, final String key, @StringRes int textId) {
        if (activity == null || target == null || hasActiveFeatureDiscovery() || mPreferences.getBoolean(key, false)) {
            return;
        }
        TextView text = new TextView(activity);
        text.setText(textId);
        text.setTextColor(Color.WHITE);
        // 16 dp in pixels, for example 32 px at density 2.0.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        // A focusable popup takes touches and the back key; together with setOutsideTouchable, a
        // tap outside closes it.
        final PopupWindow hint = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        hint.setBackgroundDrawable(new ColorDrawable(0xE6303F9F));
        hint.setOutsideTouchable(true);
        mActiveHint = hint;
        // the target gets a window once laid out
        target.post(new Runnable() {
            @Override
            public void run() {
                // By the time this runs the activity may be finishing or the target detached; then
                // nothing is shown and the key stays unset.
                if (!activity.isFinishing() && target.getWindowToken() != null) {
                    hint.showAsDropDown(target);
                    mPreferences.edit().putBoolean(key, true).apply();
                }
            }
        });
    }
}
