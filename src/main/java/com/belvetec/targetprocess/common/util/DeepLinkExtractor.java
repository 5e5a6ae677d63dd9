/*
 * Finds an entity id in a link. It checks the path first, for /entity/ followed by digits and an
 * optional dash suffix, then the fragment's page or boardPopup parameter. extractTargetHost
 * returns the link's host only when an id is found.
 */
package com.belvetec.targetprocess.common.util;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeepLinkExtractor {

    // ".../entity/123-name", or the views' ".../RestUI/Board.aspx#page=userstory/123" and "...&boardPopup=bug/123"
    private static final Pattern ENTITY_PATH = Pattern.compile("^/entity/(\\d+)(?:-.*)?$", Pattern.CASE_INSENSITIVE);
    private static final Pattern ENTITY_FRAGMENT = Pattern.compile("(?:^|&|\\?)(?:page|boardPopup)=(\\w+)/(\\d+)", Pattern.CASE_INSENSITIVE);

    @Nullable
    public static String extractTargetHost(Context context, Uri uri) {
        return extractEntityId(context, uri) != null ? uri.getHost() : null;
    }

    @Nullable
    public static String extractEntityId(Context context, Uri uri) {
        if (uri.getPath() != null) {
            Matcher matcher = ENTITY_PATH.matcher(uri.getPath());
            // matches needs the whole path to fit, so /entity/123/extra gives no id from the path.
            if (matcher.matches()) {
                return matcher.group(1);
            }
        }
        if (uri.getFragment() != null) {
            Matcher matcher = ENTITY_FRAGMENT.matcher(uri.getFragment());
            while (matcher.find()) {
                // Board entries are skipped and the search goes on, so
                // "page=board/5&boardPopup=bug/123" gives 123.
                if (!"board".equalsIgnoreCase(matcher.group(1))) {
                    return matcher.group(2);
                }
            }
        }
        return null;
    }
}
