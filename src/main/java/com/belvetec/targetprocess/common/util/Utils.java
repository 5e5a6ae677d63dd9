/*
 * Static helpers grouped by the section comments: lenient parsing with defaults, string and hash
 * helpers, color and view tweaks, soft keyboard control, intents and content lookups, and device
 * queries. The methods share no state. Activity launches go through tryLaunchIntent, so a missing
 * handler gives false instead of an exception. The device queries read the configuration through
 * App.getAppResources rather than a context they are given.
 */
package com.belvetec.targetprocess.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class Utils {

    // parsing

    public static int parseInt(@Nullable String value, int defaultValue) {
        try {
            // A null value throws NullPointerException at trim and is caught like bad text, so
            // parseInt(null, 7) and parseInt("x", 7) both give 7, while " 42 " gives 42. Overflow
            // such as 3000000000 also gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    public static long parseLong(@Nullable String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(@Nullable String value, float defaultValue) {
        try {
            // Float.parseFloat also accepts forms such as "1e3" and "NaN", which are returned and
            // not replaced by the default.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    public static BigDecimal parseBigDecimal(@Nullable String value, BigDecimal defaultValue) {
        try {
            // BigDecimal keeps the written scale, so "1.50" parses to 1.50 and not 1.5.
            return new BigDecimal(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    public static int parseInt(Map<String, ?> map, String key, int defaultValue) {
        Object value = map.get(key);
        // Numbers are truncated by intValue, so 3.9 gives 3. Other values are parsed from their
        // text, so the string "3.9" fails and gives the default.
        return value instanceof Number ? ((Number) value).intValue() : parseInt(value != null ? value.toString() : null, defaultValue);
    }

    public static String parseString(Map<String, ?> map, String key, String defaultValue) {
        Object value = map.get(key);
        // A missing key and a null value both give the default.
        return value != null ? value.toString() : defaultValue;
    }

    @ColorInt
    public static int parseColor(@Nullable String color, @ColorInt int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            // Color.parseColor takes #RRGGBB, #AARRGGBB or a set of color names; it throws
            // IllegalArgumentException for anything else, which gives the default.
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public static String splitCamelCase(@Nullable String text) {
        // Splits where the character type changes, so "UserStory" becomes "User Story"; null input
        // gives null.
        return StringUtils.join(StringUtils.splitByCharacterTypeCamelCase(text), ' ');
    }

    public static String getFileNameFromPath(String path) {
        return new File(path).getName();
    }

    @Nullable
    public static String sha256(@Nullable String text) {
        if (text == null) {
            return null;
        }
        try {
            StringBuilder result = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                // Each byte becomes two lowercase hex digits, with a negative byte printed
                // unsigned (-1 as ff), so the result always has 64 characters.
                result.append(String.format("%02x", b));
            }
            return result.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return null;
        }
    }

    // colors and views

    @ColorInt
    public static int getColorWithAlpha(@ColorInt int color, int alpha) {
        // Keeps red, green and blue and replaces only alpha, which runs from 0 (transparent) to
        // 255.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @ColorInt
    public static int getDarkerColor(@ColorInt int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales the brightness: factor 0.2 turns a value of 0.8 into 0.64, factor 0 leaves the
        // color as it is and 1 gives black; alpha is kept.
        hsv[2] *= 1f - factor;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static void setBackgroundColor(View view, @ColorInt int color) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    public static void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params, such as one not yet added to a parent, is left as it is.
        if (params != null) {
            params.width = width;
            view.setLayoutParams(params);
        }
    }

    public static void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    @Nullable
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // Unwraps ContextWrapper layers, such as themed wrappers, until an Activity appears; an
        // application or service context gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // keyboard

    public static void hideSoftKeyboard(Activity activity) {
        View focusView = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used, which still closes a
        // keyboard opened for that window.
        hideSoftKeyboard(activity, focusView != null ? focusView : activity.getWindow().getDecorView());
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Context context, View view) {
        // Focus comes first, because showSoftInput only works for the view that has focus.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftKeyboardDelayed(final Context context, final View view, long delayMs) {
        // The delay lets the window gain focus before the keyboard is requested; the view's
        // handler runs it on the UI thread.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard(context, view);
            }
        }, delayMs);
    }

    // intents

    public static boolean tryLaunchIntent(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    public static void openLink(Context context, ToastManager toastManager, String url) {
        if (!tryLaunchIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)))) {
            toastManager.showShortToast(context, R.string.error_no_app_to_open_link);
        }
    }

    public static void openPlayStore(Context context) {
        String packageName = context.getPackageName();
        // Tries the Play Store app first and then the web page; if both fail nothing happens and
        // nothing is reported.
        if (!tryLaunchIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))) {
            tryLaunchIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static Intent getAppNotificationsScreenIntent(Context context) {
        // The package goes under both extra names, along with the uid, so a settings screen finds
        // it whichever key it reads.
        return new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName())
                .putExtra("app_package", context.getPackageName())
                .putExtra("app_uid", context.getApplicationInfo().uid);
    }

    public static Intent getAppInfoScreenIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }

    public static Intent createTakePhotoIntent(Context context, File outputFile) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
    }

    @Nullable
    public static String getLocalFilePath(Context context, Uri uri) {
        // A file URI already holds the path. Any other URI is looked up through the content
        // resolver's DATA column, which gives null when the query returns no cursor or no rows.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally so the cursor is released even if reading the row throws.
            cursor.close();
        }
    }

    // device

    public static boolean isMagnificationGesturesSettingsEnabled(Context context) {
        // Reads the secure setting by its raw key; 1 means on, and a missing setting counts as
        // off.
        return Settings.Secure.getInt(context.getContentResolver(), "accessibility_display_magnification_enabled", 0) == 1;
    }

    public static String getCurrentScreenOrientation() {
        // Every orientation other than landscape, undefined included, is reported as portrait.
        return App.getAppResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }

    public static String getDeviceType() {
        // A smallest width of 600 dp or more counts as a tablet, so 600 gives "tablet" and 599
        // gives "phone".
        return App.getAppResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
    }
}
