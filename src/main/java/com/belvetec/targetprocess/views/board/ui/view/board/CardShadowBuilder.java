/*
 * Builds the drag shadow for board cards: bounds at half the card's size with the touch point at
 * their center, the card drawn scaled down with an offset, and a green count badge when more than
 * one card is dragged.
 */
package com.belvetec.targetprocess.views.board.ui.view.board;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.View;

public class CardShadowBuilder extends View.DragShadowBuilder {

    /**
     * Text size in pixels, as Paint.setTextSize takes it.
     */
    private static final int TEXT_SIZE_DEFAULT = 17;
    private static final int TEXT_COLOR = 0xff2d3138;
    private static final int TEXT_COLOR_BACKGROUND = 0xffa3d86f;

    private int mCardsNumber = 1;
    private Paint mTextPaint = new Paint();

    public CardShadowBuilder(View view, int cardsNumber) {
        super(view);
        this.mCardsNumber = cardsNumber;
        this.mTextPaint.setStyle(Paint.Style.FILL);
        this.mTextPaint.setTextSize(TEXT_SIZE_DEFAULT);
        this.mTextPaint.setAntiAlias(true);
        this.mTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.mTextPaint.setTextAlign(Paint.Align.CENTER);
        this.mTextPaint.setLinearText(true);
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        // Example: a 400x200 card gives a 200x100 shadow held at (100,50).
        final float scale = 0.5f;

        int width = (int) (getView().getWidth() * scale);
        int height = (int) (getView().getHeight() * scale);

        outShadowTouchPoint.set(width / 2, height / 2);
        outShadowSize.set(width, height);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        final int padding = 25;
        final View view = getView();
        if (view != null) {
            canvas.save();
            // The offset is applied after scaling, so 25 becomes about 10 pixels. For a 400x200
            // card, the card fills roughly 10..176 by 10..93 of the 200x100 shadow.
            canvas.scale(getCardScale(), getCardScale());
            canvas.translate(padding, padding);
            view.draw(canvas);
            canvas.restore();

            // The badge is drawn after restore, so it is not scaled.
            if (mCardsNumber > 1) {
                drawCardsCounter(canvas);
            }
        }
    }

    private void drawCardsCounter(Canvas canvas){
        mTextPaint.setColor(TEXT_COLOR_BACKGROUND);
        // A circle of radius 14 fills the top-left 28x28 square; the count is centered at x=13
        // with its baseline at y=20.
        canvas.drawCircle(14,14,14, mTextPaint);
        mTextPaint.setColor(TEXT_COLOR);
        canvas.drawText(String.valueOf(mCardsNumber), 13, 20, mTextPaint);
    }

    private float getCardScale() {
        return 0.415f;
    }

}
