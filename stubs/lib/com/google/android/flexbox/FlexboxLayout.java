// Stand-in for Google's FlexboxLayout (not served here): lays its children out left to right in rows, wrapping to a new row when one is full.
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayout extends ViewGroup {
    public static final int SHOW_DIVIDER_MIDDLE = 2;

    private boolean mWrap;
    private Drawable mDivider;
    private int mShowDivider;

    public FlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Only the row direction (0) is laid out. */
    public void setFlexDirection(int flexDirection) {
    }

    /** 0: a single row; otherwise rows wrap. */
    public void setFlexWrap(int flexWrap) {
        mWrap = flexWrap != 0;
        requestLayout();
    }

    /** Rows are packed at the top: with the wrap_content height used there is no free space to align them in. */
    public void setAlignContent(int alignContent) {
    }

    /** The divider's size is the gap between items and between rows. */
    public void setDividerDrawable(Drawable divider) {
        mDivider = divider;
        requestLayout();
    }

    public void setShowDivider(int showDivider) {
        mShowDivider = showDivider;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int[] size = flow(maxWidth, false);
        setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** Walks the children row by row, placing them when layout is set; returns the used width and height. */
    private int[] flow(int maxWidth, boolean layout) {
        // Only the middle flag matters, and the drawable is never drawn; its intrinsic size just
        // leaves gaps. The library also honours the beginning and end flags and draws the divider.
        boolean gaps = mDivider != null && (mShowDivider & SHOW_DIVIDER_MIDDLE) != 0;
        int gapX = gaps ? Math.max(0, mDivider.getIntrinsicWidth()) : 0, gapY = gaps ? Math.max(0, mDivider.getIntrinsicHeight()) : 0;
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int gap = x > 0 ? gapX : 0;
            if (mWrap && x > 0 && (lp.wrapBefore || x + gap + w > maxWidth)) {
                y += rowHeight + gapY;
                x = rowHeight = gap = 0;
            }
            x += gap;
            if (layout) {
                int left = getPaddingLeft() + x + lp.leftMargin, top = getPaddingTop() + y + lp.topMargin;
                // Each child keeps its measured height at the top of its row, where the library's
                // default alignItems of stretch would stretch it to the row height.
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            width = Math.max(width, x);
        }
        return new int[]{width, y + rowHeight};
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public boolean wrapBefore;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(Context context, AttributeSet attrs) {
            // Only margins are read from XML. The library's constructor also reads flex attributes
            // such as layout_wrapBefore, which always stays false here.
            super(context, attrs);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source instanceof MarginLayoutParams ? (MarginLayoutParams) source : new MarginLayoutParams(source));
        }
    }
}
