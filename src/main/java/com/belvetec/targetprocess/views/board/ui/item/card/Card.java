/*
 * Base for board cards. init binds the shared BoardItem state and then marks the root view
 * activated when the item's state is final. blink flashes a view's background toward a given color
 * and then puts its original drawable back. Subclasses mostly override the layout, parts, badge
 * and definition lookups, and updateBackground is the hook for skipping the activated state.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.model.BoardItemData;
import com.belvetec.targetprocess.views.board.ui.item.BoardItem;
import com.belvetec.targetprocess.views.board.ui.item.BoardItemViewHolder;

public abstract class Card extends BoardItem {
    private static final int COLOR_ANIMATION_DURATION = 500;
    private static final int COLOR_ANIMATION_REPEAT_COUNT = 3;

    @Override
    public void init(final BoardItemViewHolder holder, BoardItemData data) {
        super.init(holder, data);
        // Null data counts as not final, so a holder that was bound to a final item before is
        // switched back to not activated.
        updateBackground(holder.root, data != null && data.isStateFinal);
    }

    protected void updateBackground(View view, boolean isStateFinal) {
        view.setActivated(isStateFinal);
    }

    @Override
    public void blink(View view, BoardItemData data, int color) {
        super.blink(view, data, color);

        if (view == null || data == null) {
            return;
        }
        int cardColor = data.isStateFinal
                ? App.getAppResources().getColor(R.color.board_card_final)
                : App.getAppResources().getColor(R.color.board_card_normal);

        // Saved because setBackgroundColor replaces the drawable on every frame. It is restored
        // when the animation ends.
        final Drawable originalBackground = view.getBackground();

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), cardColor, color);
        valueAnimator.setDuration(COLOR_ANIMATION_DURATION);
        // Three repeats in REVERSE mode give four 500 ms passes: card color to color, back, to
        // color again, and back. That is about 2 seconds, ending on the card color.
        valueAnimator.setRepeatCount(COLOR_ANIMATION_REPEAT_COUNT);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor((Integer)animator.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // setBackground exists only from API 16 on, so older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(originalBackground);
                } else {
                    view.setBackgroundDrawable(originalBackground);
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Zero is not a valid resource id. Cards without a badge keep this default.
     */
    public int getBadgeStyle() {
        return 0;
    }

    public String getDefinition() {
        return "";
    }
}
