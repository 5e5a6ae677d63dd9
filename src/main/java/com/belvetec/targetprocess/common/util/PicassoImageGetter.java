/*
 * Supplies inline images for HTML shown in a TextView. Each image source is resolved against
 * Data.getHost(), and an http or https URL starts an ImageLoader request that fills a placeholder
 * drawable, which is returned immediately. The placeholder is also a Picasso Target: when its
 * bitmap arrives, it sizes itself to the bitmap and sets the TextView's text again so the layout
 * is redone with the real image size. Sources with any other scheme get null.
 */
package com.belvetec.targetprocess.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.common.data.Data;

public class PicassoImageGetter implements Html.ImageGetter {
    public static final String LINK_WITH_NO_HOST = "/";
    public static final String SCHEME_TP_PLACEHOLDER = "~";
    public static final String SCHEME_HTTP = "http://";
    public static final String SCHEME_HTTPS = "https://";

    private TextView mTextView = null;
    private int mWidth;

    public PicassoImageGetter(TextView textView) {
        mTextView = textView;
        Resources resources = App.getAppResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Images are requested at a third of the screen width, e.g. 360 px on a display 1080 px
        // wide.
        mWidth = metrics.widthPixels / 3;
    }

    @Override
    public Drawable getDrawable(String source) {
        String url;
        if (TextUtils.isEmpty(source)) {
            // An empty or null source gets an empty drawable rather than null.
            return new BitmapDrawable();
        }

        url = normalizeUrl(source);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            BitmapDrawablePlaceHolder drawable = new BitmapDrawablePlaceHolder();
            ImageLoader.loadImagePreview(mTextView.getContext(), drawable, url, mWidth, 0);
            return drawable;
        }

        return null;
    }

    /**
     * A leading '~' counts as supported because normalizeUrl expands it to the host; a path
     * starting with '/' does not pass this check, even though normalizeUrl would resolve it.
     */
    public static boolean isUrlHasSupportedScheme(String url) {
        return url.startsWith(SCHEME_HTTPS) || url.startsWith(SCHEME_HTTP) || url.startsWith(SCHEME_TP_PLACEHOLDER);
    }

    public static String normalizeUrl(String source) {
        String url;
        if (source.startsWith(SCHEME_TP_PLACEHOLDER)) {
            url = source.replace(SCHEME_TP_PLACEHOLDER, Data.getHost());
        } else if (source.startsWith(LINK_WITH_NO_HOST)) {
            url = Data.getHost() + source;
        } else {
            url = source;
        }
        return url;
    }

    /**
     * Has zero bounds and draws nothing until a bitmap arrives; because the failure and prepare
     * callbacks do nothing, it stays blank if loading fails.
     */
    private class BitmapDrawablePlaceHolder extends BitmapDrawable implements Target {

        protected Drawable drawable;

        @Override
        public void draw(final Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            if (mTextView != null) {
                // Setting the same text again makes the TextView lay out its image spans anew with
                // the bounds set above.
                mTextView.setText(mTextView.getText());
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setDrawable(new BitmapDrawable(App.getAppResources(), bitmap));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }
}
