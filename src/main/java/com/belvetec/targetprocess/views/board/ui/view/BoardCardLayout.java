/*
 * A LinearLayout card that draws a colored strip along its left edge and a two-band shadow along
 * its bottom. Strip width and color come from BoardCardLayout XML attributes, and setLineColor can
 * change the color later. Both decorations are painted in onDraw, which for a view group runs
 * before its children are drawn.
 */
package com.belvetec.targetprocess.views.board.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belvetec.targetprocess.R;

public class BoardCardLayout extends LinearLayout {

    private final Paint mLinePaint;
    private final Paint mShadowPaint;
    private final int[] mShadowColors = new int[] {0xFFC7CACF, 0xFFD7DADF};

    public BoardCardLayout(Context context) {
        this(context, null, 0);
    }

    public BoardCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoardCardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // View groups skip onDraw unless this flag is cleared, so without it neither the strip nor
        // the shadow would appear.
        setWillNotDraw(false);
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStrokeWidth(2);
        readAttributes(context, attrs);
    }

    public void setLineColor(int color) {
        mLinePaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The strip's width reuses the line paint's stroke width, which is 6 pixels when the
        // attribute is absent.
        canvas.drawRect(0, 0, mLinePaint.getStrokeWidth(),
                getHeight(), mLinePaint);
        drawShadow(canvas);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.BoardCardLayout);
        final int lineWidth = (int) styledAttrs.getDimension(
                R.styleable.BoardCardLayout_strokeWidth,
                6);
        mLinePaint.setStrokeWidth(lineWidth);
        final int lineColor = styledAttrs.getColor(
                R.styleable.BoardCardLayout_strokeColor,
                0);
        mLinePaint.setColor(lineColor);
        styledAttrs.recycle();
    }

    private void drawShadow(Canvas canvas) {
        // Bands are 2 pixels tall and stacked upward from the bottom: the first color covers
        // height-4 to height-2, and the second covers height-2 to height.
        int shadowTop = mShadowColors.length * 2;
        for (int color : mShadowColors) {
            mShadowPaint.setColor(color);
            canvas.drawRect(0,
                    getHeight() - shadowTop,
                    getWidth(),
                    getHeight() - shadowTop + 2, mShadowPaint);
            shadowTop -= 2;
        }
    }

}
