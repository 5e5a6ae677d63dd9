/*
 * Badge showing an icon for a relation between entities that, when tapped, widens to reveal the
 * relation's title and then shrinks back. setRelationType fills the icon, title and tinted
 * background from the RelationType enum, or hides the badge for UNKNOWN. A tap starts one
 * animation sequence: widen the background, fade the title in, hold it, fade it out, then narrow
 * the background back to the icon and restore its resting alpha. A flag kept by the animation
 * listener makes taps do nothing while a sequence runs, and setting a new type ends any running
 * sequence first.
 */
package com.belvetec.targetprocess.entity.main.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.AnimationUtils;
import com.belvetec.targetprocess.common.util.Utils;

/**
 * Shows expandable badge with icon and relation type title
 */
public class RelationBadgeView extends FrameLayout {

    //region Constants
    private static final int DEFAULT_SHOW_TITLE_DELAY_MS = 1000;
    /**
     * Each step lasts this long; DEFAULT_SHOW_TITLE_DELAY_MS is passed to the title fade-out,
     * holding the title on screen before it fades.
     */
    private static final int DEFAULT_ANIMATION_DURATION_MS = 300;
    //endregion

    //region UI
    private ViewGroup mMainBackground;
    private TextView mTitle;
    private ImageView mIcon;
    //endregion

    private @Nullable AnimatorSet mCurrentAnimation = null;
    /**
     * Set and cleared only by the listener in showTitle, and read by the click handler.
     */
    private boolean mIsAnimationInProgress = false;
    private RelationType mRelationType;

    //region Constructors
	public RelationBadgeView(Context context) {
		this(context, null);
	}

	public RelationBadgeView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RelationBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_relation_badge, this);
		mTitle = findViewById(android.R.id.text1);
		mMainBackground = findViewById(R.id.background);
		mIcon = findViewById(R.id.icon);
		findViewById(R.id.clickable_area).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps during a running sequence are ignored, so no overlapping animations start
				// on the same views.
				if (!mIsAnimationInProgress) {
					showTitle();
				}
			}
		});
		// Gives the badge wrap-content size in both directions.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
    //endregion

	public void setRelationType(RelationType type) {
		if (mCurrentAnimation != null) {
			// end() jumps the running sequence to its final values and fires onAnimationEnd, so
			// the title is hidden and the width reset before the new type is applied.
			mCurrentAnimation.end();
		}
		// UNKNOWN only hides the badge; the previous type and the content of its views stay as
		// they were.
		if (type == RelationType.UNKNOWN) {
			setVisibility(GONE);
		} else {
			mRelationType = type;
			//fill views with actual data
			mTitle.setText(mRelationType.getTitleResId());
			mIcon.setImageResource(mRelationType.getIconResId());
			mMainBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_relation_view));
			Utils.setBackgroundColor(mMainBackground, ContextCompat.getColor(getContext(), mRelationType.getBgColorResId()));
			// The resting alpha is 1 for BLOCKER and 0.5 for every other type.
			mMainBackground.setAlpha(getDefaultBgAlpha());
			setVisibility(VISIBLE);
		}
	}

	private void showTitle() {
		AnimatorSet animatorSet = new AnimatorSet();
		AnimatorSet expandAnimation = new AnimatorSet();
		// The expand step widens the background from the icon's width to icon plus title while
		// animating its alpha with 1.0f; the collapse step reverses the width and uses the resting
		// alpha from getDefaultBgAlpha.
		expandAnimation.playTogether(createExpandAnimator(), AnimationUtils.createChangeAlphaAnimator(mMainBackground, 1.0f, 0, DEFAULT_ANIMATION_DURATION_MS));
		AnimatorSet collapseAnimation = new AnimatorSet();
		collapseAnimation.playTogether(createCollapseAnimator(), AnimationUtils.createChangeAlphaAnimator(mMainBackground, getDefaultBgAlpha(), 0, DEFAULT_ANIMATION_DURATION_MS));
		// playSequentially runs the four steps one after another, each starting only when the
		// previous one has finished.
		animatorSet.playSequentially(
				expandAnimation,
				AnimationUtils.createFadeInViewAnimator(mTitle, 0, DEFAULT_ANIMATION_DURATION_MS),
				AnimationUtils.createFadeOutViewAnimator(mTitle, DEFAULT_SHOW_TITLE_DELAY_MS, DEFAULT_ANIMATION_DURATION_MS),
				collapseAnimation
		);
		animatorSet.addListener(new AnimationUtils.SimpleAnimationListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mIsAnimationInProgress = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mIsAnimationInProgress = false;
				// The title is hidden and the background set to the collapsed width once the
				// sequence ends, so the badge returns to its resting state even when end() cut the
				// sequence short.
				mTitle.setVisibility(INVISIBLE);
				Utils.setViewWidth(mMainBackground, getCollapsedWidth());
			}
		});
		// Kept so that setRelationType can end it.
		mCurrentAnimation = animatorSet;
		mCurrentAnimation.start();
	}

	private Animator createExpandAnimator() {
		return AnimationUtils.createChangeWidthAnimator(mMainBackground, getCollapsedWidth(), getExpandedWidth(), 0, DEFAULT_ANIMATION_DURATION_MS);
	}

	private Animator createCollapseAnimator() {
		return AnimationUtils.createChangeWidthAnimator(mMainBackground, getExpandedWidth(), getCollapsedWidth(), 0, DEFAULT_ANIMATION_DURATION_MS);
	}

	private int getCollapsedWidth() {
		// Widths come from measured sizes, so they hold only after the views have been measured.
		// With a 48 px icon and a 120 px title, the collapsed width is 48 and the expanded width
		// is 168.
		return mIcon.getMeasuredWidth();
	}

	private int getExpandedWidth() {
		return mIcon.getMeasuredWidth() + mTitle.getMeasuredWidth();
	}

	private float getDefaultBgAlpha() {
		// The null check covers calls made before any type is set, in which case the alpha is 0.5.
		return mRelationType != null && mRelationType == RelationType.BLOCKER ? 1 : 0.5f;
	}

	public enum RelationType {
		DEPENDENCY(R.string.entity_relation_title_dependency, R.drawable.ic_relation_dependency, R.color.relation_badge_bg_default),
		RELATION(R.string.entity_relation_title_relation, R.drawable.ic_relation_relation, R.color.relation_badge_bg_default),
		LINK(R.string.entity_relation_title_link, R.drawable.ic_relation_link, R.color.relation_badge_bg_default),
		BLOCKER(R.string.entity_relation_title_blocker, R.drawable.ic_relation_blocker, R.color.relation_badge_bg_blocker),
		DUPLICATE(R.string.entity_relation_title_duplicate, R.drawable.ic_relation_duplicate, R.color.relation_badge_bg_default),
		/**
		 * UNKNOWN carries zero resource ids; setRelationType hides the badge for it and never
		 * passes these ids to the views.
		 */
		UNKNOWN(0, 0, 0);

		@StringRes
		private int mTitleResId;
		@DrawableRes
		private int mIconResId;
		@ColorRes
		private int mBgColorResId;

		public static RelationType getRelationType(int relationId) {
			// The numeric ids do not follow declaration order: 2 maps to BLOCKER and 3 to
			// RELATION, and any id outside 1 to 5 becomes UNKNOWN.
			switch (relationId) {
				case 1:
					return DEPENDENCY;
				case 2:
					return BLOCKER;
				case 3:
					return RELATION;
				case 4:
					return LINK;
				case 5:
					return DUPLICATE;
				default:
					return UNKNOWN;
			}
		}

		RelationType(@StringRes int titleResId, @DrawableRes int iconResId, @ColorRes int bgColorResId) {
			mTitleResId = titleResId;
			mIconResId = iconResId;
			mBgColorResId = bgColorResId;
		}

		public int getTitleResId() {
			return mTitleResId;
		}

		public int getIconResId() {
			return mIconResId;
		}

		public int getBgColorResId() {
			return mBgColorResId;
		}
	}
}
