/*
 * Builds property animations for views: cross-fades, a horizontal shake, and alpha and width
 * changes. Each create method returns an animator that setUp has given a start delay and duration
 * but has not started, so callers can combine several in an AnimatorSet. crossFade and shake start
 * their animations themselves. The fade animators also switch visibility at start or end, so a
 * faded-out view stops being visible instead of only becoming transparent.
 */
package com.belvetec.targetprocess.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.Nullable;
import android.view.View;

public final class AnimationUtils {

    private static final long CROSS_FADE_DURATION_MS = 300;
    private static final long SHAKE_DURATION_MS = 500;

    /** A listener whose callbacks do nothing, to override only those needed. */
    public static class SimpleAnimationListener extends AnimatorListenerAdapter {
    }

    /**
     * Cross-fade with no listener of the caller's.
     */
    public static void crossFade(View showView, View hideView) {
        crossFade(showView, hideView, null);
    }

    /** Fades the first view in and the second one out (it ends up GONE). */
    public static void crossFade(View showView, final View hideView, @Nullable Animator.AnimatorListener listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both fades start together with no delay and last 300 ms.
        animatorSet.playTogether(createFadeInViewAnimator(showView, 0, CROSS_FADE_DURATION_MS),
                createFadeOutViewAnimator(hideView, 0, CROSS_FADE_DURATION_MS));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the set ends, the hidden view is GONE and its alpha is set back to 1, so
                // showing it later without a fade makes it fully opaque.
                hideView.setVisibility(View.GONE);
                hideView.setAlpha(1f);
            }
        });
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    public static void shake(View view) {
        // Pixel offsets from the resting position over 500 ms, ending back at 0 so the view is not
        // left displaced.
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)
                .setDuration(SHAKE_DURATION_MS)
                .start();
    }

    public static Animator createChangeAlphaAnimator(View view, float toAlpha, long delay, long duration) {
        // Only the end value is given, so the animation starts from the view's current alpha.
        return setUp(ObjectAnimator.ofFloat(view, View.ALPHA, toAlpha), delay, duration);
    }

    /** Shows the view and fades it in. */
    public static Animator createFadeInViewAnimator(final View view, long delay, long duration) {
        Animator animator = setUp(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f), delay, duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is set to 0 before the view is made visible, so it does not flash at its
                // old opacity before the first frame.
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
        });
        return animator;
    }

    /** Fades the view out; it ends up INVISIBLE. */
    public static Animator createFadeOutViewAnimator(final View view, long delay, long duration) {
        Animator animator = setUp(ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f), delay, duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE, not GONE, so the view still takes its layout space; crossFade
                // switches it to GONE later.
                view.setVisibility(View.INVISIBLE);
            }
        });
        return animator;
    }

    public static Animator createChangeWidthAnimator(final View view, int fromWidth, int toWidth, long delay, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(fromWidth, toWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame writes the width into the layout params; a view with no layout
                // params keeps its size.
                Utils.setViewWidth(view, (Integer) animation.getAnimatedValue());
            }
        });
        return setUp(animator, delay, duration);
    }

    /**
     * Returns the same animator so calls can be chained; it is not started here.
     */
    private static Animator setUp(Animator animator, long delay, long duration) {
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        return animator;
    }
}
