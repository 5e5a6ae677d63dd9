package com.belvetec.targetprocess.common.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/** Loads the server's images by Picasso; Targetprocess urls get the user's authentication token. */
public final class ImageLoader {

    public static void loadAvatar(ImageView view, @Nullable String avatarUri) {
        loadImage(view, avatarUri);
    }

    /** Loads the image into the view, or clears the view when there is no image. */
    public static void loadImage(ImageView view, @Nullable String uri) {
        Picasso.with(view.getContext()).load(authorize(uri)).into(view);
    }

    /** Loads the image scaled down to the size (0 keeps the aspect ratio) into the target. */
    public static void loadImagePreview(Context context, Target target, String uri, int width, int height) {
        Picasso.with(context).load(authorize(uri)).resize(width, height).onlyScaleDown().into(target);
    }

    @Nullable
    private static String authorize(@Nullable String uri) {
        return TextUtils.isEmpty(uri) ? null : Authorizer.updateUriWithAuthToken(uri);
    }

    private ImageLoader() {
    }
}
