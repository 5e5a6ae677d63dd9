/*
 * Parses HTML into styled text the same way on all API levels, using the flags overload from
 * Android N on and the older overload below it; the one-argument form passes no image getter or
 * tag handler.
 */
package com.belvetec.targetprocess.common.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/** {@link Html#fromHtml} in the legacy mode on every platform version. */
public final class HtmlCompat {

    public static Spanned fromHtml(String source) {
        return fromHtml(source, null, null);
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
        }
        return Html.fromHtml(source, imageGetter, tagHandler);
    }
}
