/*
 * Loads images into views or Picasso targets. Each URI first goes through authorize, which turns
 * an empty one into null and otherwise lets Authorizer append the token when the URL is on the
 * server's host.
 */
package com.belvetec.targetprocess.common.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class ImageLoader {

    public static void loadAvatar(ImageView view, @Nullable String avatarUri) {
        loadImage(view, avatarUri);
    }

    // with no uri Picasso clears the view
    public static void loadImage(ImageView view, @Nullable String uri) {
        Picasso.with(view.getContext()).load(authorize(uri)).into(view);
    }

    // a width or height of 0 keeps the aspect ratio
    public static void loadImagePreview(Context context, Target target, String uri, int width, int height) {
        // onlyScaleDown keeps an image that is smaller than the requested size at its own size
        // instead of enlarging it.
        Picasso.with(context).load(authorize(uri)).resize(width, height).onlyScaleDown().into(target);
    }

    @Nullable
    private static String authorize(@Nullable String uri) {
        return TextUtils.isEmpty(uri) ? null : Authorizer.updateUriWithAuthToken(uri);
    }
}
