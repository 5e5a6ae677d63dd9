/*
 * Shows short or long toasts from text or a string resource through ToastCompat. Each public
 * method only picks the duration and passes it to one of the two private helpers, which create the
 * toast and show it at once.
 */
package com.belvetec.targetprocess.common.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import moe.banana.support.ToastCompat;

public class ToastManager {

    /**
     * Holds no state, so any instance of this class behaves the same.
     */
    public void showShortToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public void showShortToast(Context context, @StringRes int textId) {
        showToast(context, textId, Toast.LENGTH_SHORT);
    }

    public void showLongToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public void showLongToast(Context context, @StringRes int textId) {
        showToast(context, textId, Toast.LENGTH_LONG);
    }

    private void showToast(Context context, CharSequence text, int duration) {
        ToastCompat toast = ToastCompat.makeText(context, text, duration);
        toast.show();
    }

    private void showToast(Context context, @StringRes int textId, int duration) {
        ToastCompat toast = ToastCompat.makeText(context, textId, duration);
        toast.show();
    }
}
