/*
 * A TextView that paints a rounded rectangle fill and outline behind its text. Corner radius,
 * stroke width and colors come from BadgeView XML attributes at construction. setStyle later
 * replaces the text, text color, fill color and stroke color from a style resource, and
 * resolveBadgeStyle maps a card item type name to such a style. The rectangle is resized in
 * onSizeChanged and drawn before the text in onDraw.
 */
package com.belvetec.targetprocess.views.board.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belvetec.targetprocess.R;

public class BadgeView extends TextView {

    private static final int BADGE_CORNER_RADIUS_DEFAULT_PX = 4;
    /**
     * A color of 0 is fully transparent, so by default neither the outline nor the fill is
     * visible.
     */
    private static final int BADGE_STROKE_COLOR_DEFAULT = 0;
    private static final int BADGE_STROKE_WIDTH_DEFAULT = 0;
    private static final int BADGE_FILL_COLOR_DEFAULT = 0;
    private final Paint mFillPaint;
    private final Paint mStrokePaint;
    private int mCornersRadius;
    private int mStrokeColor;
    private int mStrokeWidth;
    private int mFillColor;
    /**
     * Bounds of the drawn shape, recomputed from the view size with the stroke width inset on the
     * right and bottom.
     */
    private RectF mRect;

    public BadgeView(Context context) {
        this(context, null, 0);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Placeholder bounds until onSizeChanged supplies the real size.
        mRect = new RectF(0, 0, 1, 1);

        // Attributes are read before the paints are built because the paints copy their colors and
        // stroke width from these fields.
        readAttributes(context, attrs);

        mFillPaint = new Paint();
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(mFillColor);

        mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(mStrokeColor);
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        mStrokePaint.setAntiAlias(true);
    }

    /**
     * Matching ignores case but needs the whole name to match, so "TestPlan" does not catch
     * "TestPlanRun"; a null or unknown type falls through to -1.
     */
    public static int resolveBadgeStyle(final String itemType) {
        if ("Epic".equalsIgnoreCase(itemType)) {
            return R.style.Card_Badge_Epic;
        } else if ("UserStory".equalsIgnoreCase(itemType)) {
            return R.style.Card_Badge_UserStory;
        } else if ("Bug".equalsIgnoreCase(itemType)) {
            return R.style.Card_Badge_Bug;
        } else if ("Impediment".equalsIgnoreCase(itemType)) {
            return R.style.Card_Badge_Impediment;
        } else if ("Feature".equalsIgnoreCase(itemType)) {
            return R.style.Card_Badge_Feature;
        } else if ("Task".equalsIgnoreCase(itemType)) {
            return R.style.Card_Badge_Task;
        } else if ("Build".equalsIgnoreCase(itemType)) {
            return R.style.Card_Badge_Build;
        } else if ("TestPlanRun".equalsIgnoreCase(itemType)) {
            return R.style.Card_Badge_TestPlanRun;
        } else if ("TestPlan".equalsIgnoreCase(itemType)) {
            return R.style.Card_Badge_TestPlan;
        } else if ("TestCase".equalsIgnoreCase(itemType)) {
            return R.style.Card_Badge_TestCase;
        } else if ("Request".equalsIgnoreCase(itemType)) {
            return R.style.Card_Badge_Request;
        } else if ("TeamIteration".equalsIgnoreCase(itemType)) {
            return R.style.Card_Badge_TeamIteration;
        } else if ("Iteration".equalsIgnoreCase(itemType)) {
            return R.style.Card_Badge_Iteration;
        } else if ("Release".equalsIgnoreCase(itemType)) {
            return R.style.Card_Badge_Release;
        } else if ("Program".equalsIgnoreCase(itemType)) {
            return R.style.Card_Badge_Program;
        } else {
            return -1;
        }
    }

    public void setFillColor(int color) {
        mFillColor = color;
        mFillPaint.setColor(color);
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        mStrokePaint.setColor(color);
    }

    /**
     * Reads the style twice: first for the framework textColor and text attributes (black and null
     * when absent), then for the BadgeView stroke and fill colors. Stroke width and corner radius
     * keep their constructor values.
     */
    public void setStyle(int style) {
        TypedArray textAttrs = getContext()
                .obtainStyledAttributes(style,
                        new int[]{android.R.attr.textColor, android.R.attr.text});

        int color = textAttrs.getColor(0, Color.BLACK);
        setTextColor(color);
        String text = textAttrs.getString(1);
        setText(text);
        textAttrs.recycle();

        TypedArray colorAttrs = getContext().obtainStyledAttributes(style,
                R.styleable.BadgeView);

        setStrokeColor(colorAttrs.getColor(R.styleable.BadgeView_strokeColor, BADGE_STROKE_COLOR_DEFAULT));
        setFillColor(colorAttrs.getColor(R.styleable.BadgeView_fillColor, BADGE_FILL_COLOR_DEFAULT));
        colorAttrs.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 100x40 view with stroke width 2 gets a rectangle from (1,1) to (98,38), which
        // keeps the outline inside the view.
        mRect.set(1, 1, w - mStrokeWidth, h - mStrokeWidth);
    }

    /**
     * Draws the fill first, then the outline, then the superclass text, so the text ends up on top
     * of the badge shape.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //Fill
        canvas.drawRoundRect(mRect,
                mCornersRadius, mCornersRadius,
                mFillPaint);
        //Stroke
        canvas.drawRoundRect(mRect,
                mCornersRadius, mCornersRadius,
                mStrokePaint);
        super.onDraw(canvas);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.BadgeView);
        // getDimension converts the attribute to pixels and the cast drops any fraction; a missing
        // attribute falls back to 4 pixels.
        mCornersRadius = (int) styledAttrs.getDimension(
                R.styleable.BadgeView_cornerRadius,
                BADGE_CORNER_RADIUS_DEFAULT_PX);
        mStrokeColor = styledAttrs.getColor(
                R.styleable.BadgeView_strokeColor,
                BADGE_STROKE_COLOR_DEFAULT);
        mStrokeWidth = (int) styledAttrs.getDimension(
                R.styleable.BadgeView_strokeWidth,
                BADGE_STROKE_WIDTH_DEFAULT);
        mFillColor = styledAttrs.getColor(
                R.styleable.BadgeView_fillColor,
                BADGE_FILL_COLOR_DEFAULT);
        styledAttrs.recycle();
    }
}
