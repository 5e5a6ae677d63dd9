/*
 * Feedback screen with three free-text fields, a rank radio group, and a result view shown once
 * sending succeeds. Every text change rechecks whether any field has content, and that flag
 * enables the send menu item. Sending builds one formatted message from the rank and the trimmed
 * texts and posts it, and the listener hides the progress view when the request ends. On success
 * the screen swaps to the result view, which also offers a store review link when the rank is high
 * enough. The current view, the sent flag, the texts and the rank are saved in the instance state
 * and restored on recreation.
 */
package com.belvetec.targetprocess.account.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.account.request.SendFeedbackRequest;
import com.belvetec.targetprocess.common.ui.activity.BaseActivity;
import com.belvetec.targetprocess.common.util.AnimationUtils;
import com.belvetec.targetprocess.common.util.Utils;

public class FeedbackActivity extends BaseActivity {

	/**
	 * Keys for the saved instance state. A text key is written only when its trimmed field is
	 * non-empty, and the rank key only when a rank value exists.
	 */
	public static final String KEY_STATE_IS_CURRENT_SCREEN_FEEDBACK_FORM = "KEY_STATE_IS_CURRENT_SCREEN_FEEDBACK_FORM";
	public static final String KEY_STATE_FEEDBACK_SENT = "KEY_STATE_FEEDBACK_SENT";
	public static final String KEY_STATE_DATA_LIKE = "KEY_STATE_DATA_LIKE";
	public static final String KEY_STATE_DATA_DISLIKE = "KEY_STATE_DATA_DISLIKE";
	public static final String KEY_STATE_DATA_IDEAS = "KEY_STATE_DATA_IDEAS";
	public static final String KEY_STATE_DATA_RANK = "KEY_STATE_DATA_RANK";

	/**
	 * A rank at or above this value shows the store review link on the result screen.
	 */
	private static final int MIN_POSITIVE_RANK_VALUE = 4;

	private EditText mLikeEditText;
	private EditText mDislikeEditText;
	private EditText mIdeasEditText;
	private TextView mReviewHyperlink;
	private RadioGroup mRankGroup;
	private View mSendFeedbackContainer;
	private View mResultFeedbackContainer;
	private View mReviewLinkContainer;
	private View mProgressView;

	/**
	 * True while the form, not the result view, is on screen.
	 */
	private boolean mIsCurrentScreenFeedbackForm = true;
	private boolean mIsFeedbackSent;
	/**
	 * True when at least one field has non-blank text, and it decides whether the send item is
	 * enabled.
	 */
	private boolean mIsDataFilled;
	/**
	 * Null until a send is attempted or a rank is restored from saved state.
	 */
	private Integer mRankValue;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		findViews();
		initViews();
		// This must run after findViews and initViews, because restoring the texts calls setText,
		// which fires the text watcher and so recomputes mIsDataFilled.
		initFromSavedBundle(savedInstanceState);
	}

	@Override
	protected void logOpenEvent() {
		analytics.logEvent("Open: feedback");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_STATE_IS_CURRENT_SCREEN_FEEDBACK_FORM, mIsCurrentScreenFeedbackForm);
		outState.putBoolean(KEY_STATE_FEEDBACK_SENT, mIsFeedbackSent);
		// Texts are trimmed before saving, so restored fields lose surrounding whitespace, and
		// blank fields are left out entirely.
		String like = mLikeEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(like)) {
			outState.putString(KEY_STATE_DATA_LIKE, like);
		}
		String dislike = mDislikeEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(dislike)) {
			outState.putString(KEY_STATE_DATA_DISLIKE, dislike);
		}
		String ideas = mIdeasEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(ideas)) {
			outState.putString(KEY_STATE_DATA_IDEAS, ideas);
		}
		if (mRankValue != null) {
			outState.putInt(KEY_STATE_DATA_RANK, mRankValue);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected String getToolbarTitle() {
		return getString(R.string.feedback_title);
	}

	private void findViews() {
		mLikeEditText = (EditText) findView(R.id.feedback_like_edit_text);
		mDislikeEditText = (EditText) findView(R.id.feedback_dislike_edit_text);
		mIdeasEditText = (EditText) findView(R.id.feedback_ideas_edit_text);
		mReviewHyperlink = (TextView) findView(R.id.leave_review_link);
		mRankGroup = (RadioGroup) findView(R.id.feedback_rank_group);
		mSendFeedbackContainer = findView(R.id.send_feedback_container);
		mResultFeedbackContainer = findView(R.id.feedback_result_container);
		mReviewLinkContainer = findView(R.id.review_link_container);
		mProgressView = findView(R.id.feedback_send_progress);
	}

	private void initViews() {
		mLikeEditText.addTextChangedListener(mFeedbackChangeListener);
		mDislikeEditText.addTextChangedListener(mFeedbackChangeListener);
		mIdeasEditText.addTextChangedListener(mFeedbackChangeListener);
		mReviewHyperlink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.openPlayStore(FeedbackActivity.this);
			}
		});
	}

	private void initFromSavedBundle(@Nullable Bundle savedInstanceState) {
		// A fresh start, or a bundle without the key, counts as showing the form.
		boolean isCurrentScreenFeedbackForm = (savedInstanceState == null) || savedInstanceState.getBoolean(KEY_STATE_IS_CURRENT_SCREEN_FEEDBACK_FORM, true);
		if (savedInstanceState != null) {

			if (savedInstanceState.containsKey(KEY_STATE_DATA_RANK)) {
				// The rank is restored on either screen, because the result screen needs it to
				// decide on the review link.
				mRankValue = savedInstanceState.getInt(KEY_STATE_DATA_RANK);
				// Rank 0 means no choice. A rank r checks the child at index r-1, so rank 3 checks
				// the third child; this relies on the group's children being radio buttons in rank
				// order.
				if (isCurrentScreenFeedbackForm && mRankValue > 0) {
					RadioButton rb = (RadioButton) mRankGroup.getChildAt(mRankValue - 1);
					rb.setChecked(true);
				}
			}
			// Texts are only put back on the form screen; on the result screen the fields stay
			// empty.
			if (isCurrentScreenFeedbackForm) {
				if (savedInstanceState.containsKey(KEY_STATE_DATA_LIKE)) {
					mLikeEditText.setText(savedInstanceState.getString(KEY_STATE_DATA_LIKE));
				}
				if (savedInstanceState.containsKey(KEY_STATE_DATA_DISLIKE)) {
					mDislikeEditText.setText(savedInstanceState.getString(KEY_STATE_DATA_DISLIKE));
				}
				if (savedInstanceState.containsKey(KEY_STATE_DATA_IDEAS)) {
					mIdeasEditText.setText(savedInstanceState.getString(KEY_STATE_DATA_IDEAS));
				}
			}

			mIsFeedbackSent = savedInstanceState.getBoolean(KEY_STATE_FEEDBACK_SENT);
		}
		// Not animated on restore, so the right container shows at once.
		onFeedbackScreenToggle(isCurrentScreenFeedbackForm, false);
	}

	private void sendFeedback() {
		mProgressView.setVisibility(View.VISIBLE);

		// rank is 1-based; 0 means no rank was chosen
		int checkedId = 0;
		// getCheckedRadioButtonId returns -1 when nothing is checked. For a checked button the
		// rank is its child position plus one, so the second button gives 2.
		if (mRankGroup.getCheckedRadioButtonId() > 0) {
			checkedId = mRankGroup.indexOfChild(findViewById(mRankGroup.getCheckedRadioButtonId())) + 1;
		}
		// Stored so that onFeedbackScreenToggle can compare it with MIN_POSITIVE_RANK_VALUE once
		// the send succeeds.
		mRankValue = checkedId;

		// With no rank chosen, the message shows the not-available text in place of a number.
		String val = getString(R.string.feedback_message_format, checkedId == 0 ? getString(R.string.not_available) : String.valueOf(mRankValue),
				mLikeEditText.getText().toString().trim(), mDislikeEditText.getText().toString().trim(), mIdeasEditText.getText().toString().trim());
		// The progress view stays visible until the listener hides it, on success or on failure.
		request(new SendFeedbackRequest(val), mSendFeedbackListener);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The send item is enabled only when some field has text, and it is hidden after a
		// successful send.
		menu.findItem(R.id.menu_send_feedback).setEnabled(mIsDataFilled).setVisible(!mIsFeedbackSent);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_send_feedback, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_send_feedback) {
			sendFeedback();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private TextWatcher mFeedbackChangeListener = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// All three fields are rechecked on any change, so clearing one field keeps the item
			// enabled while another field still has text.
			mIsDataFilled = !TextUtils.isEmpty(mLikeEditText.getText().toString().trim()) || !TextUtils.isEmpty(mDislikeEditText.getText().toString().trim())
					|| !TextUtils.isEmpty(mIdeasEditText.getText().toString().trim());
			// This makes the system call onPrepareOptionsMenu again, so the new state is applied.
			invalidateOptionsMenu();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private RequestListener<String> mSendFeedbackListener = new RequestListener<String>() {
		@Override
		public void onRequestFailure(SpiceException spiceException) {
			// On failure the form stays on screen, so the user can try again.
			showError(R.string.notification_feedback_send_error, spiceException);
			mProgressView.setVisibility(View.GONE);
		}

		@Override
		public void onRequestSuccess(String result) {
			mProgressView.setVisibility(View.GONE);
			mIsFeedbackSent = true;
			invalidateOptionsMenu();
			// Animated swap to the result view; the sent flag set above also hides the send item.
			onFeedbackScreenToggle(false, true);
		}
	};

	private void onFeedbackScreenToggle(boolean isFeedbackForm, boolean isAnimated) {
		mIsCurrentScreenFeedbackForm = isFeedbackForm;
		// The review link shows only on the result view and only for a rank of at least 4: rank 5
		// shows it, while rank 3 or no rank hides it.
		mReviewLinkContainer.setVisibility(!isFeedbackForm && mRankValue != null && mRankValue >= MIN_POSITIVE_RANK_VALUE ? View.VISIBLE : View.GONE);
		if (isAnimated) {
			// The animated path hands both containers to the cross-fade helper. The non-animated
			// path sets their visibility directly, one shown and one gone.
			AnimationUtils.crossFade(isFeedbackForm ? mSendFeedbackContainer : mResultFeedbackContainer, isFeedbackForm ? mResultFeedbackContainer : mSendFeedbackContainer);
		} else {
			mResultFeedbackContainer.setVisibility(isFeedbackForm ? View.GONE : View.VISIBLE);
			mSendFeedbackContainer.setVisibility(isFeedbackForm ? View.VISIBLE : View.GONE);
		}
		Utils.hideSoftKeyboard(this);
	}

}
