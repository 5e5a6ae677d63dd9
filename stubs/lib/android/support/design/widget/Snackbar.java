// Stand-in for the design library's Snackbar (not served here): a bar with a message and an optional action, added at the bottom of the screen's content frame for a while.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
    public static final int LENGTH_LONG = 0;

    private final ViewGroup mParent;
    private final LinearLayout mView;
    private final Button mAction;

    private Snackbar(ViewGroup parent, CharSequence text) {
        Context context = parent.getContext();
        mParent = parent;
        mView = new LinearLayout(context);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setBackgroundColor(0xFF323232);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mView.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        message.setId(id(context, "snackbar_text"));
        message.setTextColor(Color.WHITE);
        message.setText(text);
        mView.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mAction = new Button(context, null, android.R.attr.borderlessButtonStyle);
        mAction.setId(id(context, "snackbar_action"));
        mAction.setVisibility(View.GONE);
        mView.addView(mAction);
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * The duration is ignored: show always removes the bar after 2750 ms, the library's time for
     * LENGTH_LONG.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(findSuitableParent(view), text);
    }

    // the screen's content frame, or else the outermost FrameLayout above the view
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return fallback;
    }

    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        mAction.setText(text);
        mAction.setVisibility(View.VISIBLE);
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public View getView() {
        return mView;
    }

    public void show() {
        // The bar is added at once, with no animation; the library shows one snackbar at a time
        // and replaces the current one.
        mParent.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2750);
    }

    public void dismiss() {
        mParent.removeView(mView);
    }
}
