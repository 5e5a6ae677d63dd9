/*
 * Shows a long-duration snackbar whose background is red for ERROR or green for SUCCESS and whose
 * message and action text are both white. The action button is added only when both its label and
 * its callback are non-null.
 */
package com.belvetec.targetprocess.common.util;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.belvetec.targetprocess.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SnackbarHelper {
    public static final int ERROR = 0;
    public static final int SUCCESS = -1;

    /**
     * Has source retention only, so it serves lint in flagging style values other than ERROR and
     * SUCCESS and leaves nothing at runtime.
     */
    @IntDef({ERROR, SUCCESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }

    public static void showSnackbar(Context context, @Style int style,
                                    View parent, String title, @Nullable String nameRetry,
                                    @Nullable View.OnClickListener callback) {
        Snackbar snackbar;
        snackbar = Snackbar.make(parent, title, Snackbar.LENGTH_LONG);
        if (nameRetry != null && callback != null) {
            snackbar.setAction(nameRetry, callback);
        }
        updateSnackbarStyle(context, snackbar, style);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_action)).setTextColor(Color.WHITE);
        snackbar.show();
    }

    private static void updateSnackbarStyle(Context context, Snackbar snackbar, @Style int style) {
        switch (style) {
            case ERROR:
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                break;
            case SUCCESS:
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                break;
            // Any other style value keeps the snackbar's default background, while the text is
            // still turned white afterwards.
            default:
                break;
        }
    }
}
