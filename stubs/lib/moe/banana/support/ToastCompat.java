// Stand-in for moe.banana ToastCompat (not served here): wraps android.widget.Toast.
package moe.banana.support;

import android.content.Context;
import android.widget.Toast;

public class ToastCompat {
    private final Toast mToast;

    private ToastCompat(Toast toast) {
        mToast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(Toast.makeText(context, text, duration));
    }

    public static ToastCompat makeText(Context context, int resId, int duration) {
        return new ToastCompat(Toast.makeText(context, resId, duration));
    }

    /**
     * Plain Toast.show, lacking the library's bad-window-token guard.
     */
    public void show() {
        mToast.show();
    }
}
