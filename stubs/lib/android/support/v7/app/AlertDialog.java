// Stand-in for the support library's v7 AlertDialog (not served here): the platform AlertDialog, with a Builder for it.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The support library's AlertDialog extends AppCompatDialog and uses AppCompat styling, but this
 * stub is a plain platform AlertDialog.
 */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context mContext;
        private final int mTheme;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        // indexed by -which - 1: positive, negative
        private final CharSequence[] mButtonTexts = new CharSequence[2];
        private final DialogInterface.OnClickListener[] mButtonListeners = new DialogInterface.OnClickListener[2];

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            mContext = context;
            mTheme = themeResId;
        }

        public Builder setTitle(int titleId) {
            mTitle = mContext.getText(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(BUTTON_POSITIVE, textId, listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(BUTTON_NEGATIVE, textId, listener);
        }

        private Builder setButton(int which, int textId, DialogInterface.OnClickListener listener) {
            mButtonTexts[-which - 1] = mContext.getText(textId);
            mButtonListeners[-which - 1] = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext, mTheme);
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            if (mView != null) {
                dialog.setView(mView);
            }
            for (int i = 0; i < mButtonTexts.length; i++) {
                if (mButtonTexts[i] != null) {
                    dialog.setButton(-i - 1, mButtonTexts[i], mButtonListeners[i]);
                }
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
