// Stand-in for droidparts' ClearableEditText (not served here): an EditText with a clear button at its right while it has text; tapping it empties the text and tells the Listener.
package org.droidparts.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ClearableEditText extends EditText {
    private Drawable mClear;
    private Listener mListener;

    public interface Listener {
        void didClearText();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Drawable right = getCompoundDrawables()[2];
        mClear = right != null ? right : context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
        updateClearButton();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Shows the button whenever there is text, focused or not; the droidparts widget also hides it
     * while the field lacks focus.
     */
    private void updateClearButton() {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], length() > 0 ? mClear : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mClear != null) updateClearButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null && event.getX() > getWidth() - getPaddingRight() - mClear.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
                if (mListener != null) mListener.didClearText();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
