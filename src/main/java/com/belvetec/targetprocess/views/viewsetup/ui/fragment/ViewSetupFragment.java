/*
 * Hosts the view-setup screen. It creates a ViewSetupPresenter, starts it with a state restored
 * from the saved bundle or built from the ViewSetupModel argument, and renders the containers the
 * presenter builds. User actions from those containers arrive in onEvent and are forwarded to the
 * presenter. A context selector screen is opened for a result that feeds a new acid back. When the
 * host finishes, getResult and getResultData report the list mode, column shrinking, personal
 * filter and acid held in the presenter's state.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.ui.ResultListener;
import com.belvetec.targetprocess.common.ui.activity.FragmentHolderActivity;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.views.context.ui.ContextSelectorFragment;
import com.belvetec.targetprocess.views.viewsetup.model.ViewSetupModel;
import com.belvetec.targetprocess.views.viewsetup.model.ViewSetupState;
import com.belvetec.targetprocess.views.viewsetup.model.container.ViewSetupItemContainer;
import com.belvetec.targetprocess.views.viewsetup.ui.view.creator.ViewSetupContainerCallback;

import java.util.List;

public class ViewSetupFragment extends BaseFragment implements ResultListener,
		ViewSetupContract$View, ViewSetupContainerCallback {

	/**
	 * Key for the serialized ViewSetupModel that createArguments stores; it is read again for a
	 * fresh state and for the open analytics event.
	 */
	private static final String ARG_VIEW_SETUP_MODEL = "ARG_VIEW_SETUP_MODEL";
	/**
	 * Key for the presenter's ViewSetupState in the saved instance bundle, so a recreated fragment
	 * resumes from that state instead of starting over.
	 */
	private static final String KEY_PRESENTER_STATE = "KEY_PRESENTER_STATE";
	private static final int REQUEST_CODE_CONTEXT_SELECTOR = 223;

	/**
	 * Extra keys of the result intent built by getResultData.
	 */
	public static final String KEY_RESULT_IS_LIST_MODE = "KEY_RESULT_IS_LIST_MODE";
	public static final String KEY_RESULT_IS_SHRINK_EMPTY_COLUMNS = "KEY_RESULT_IS_SHRINK_EMPTY_COLUMNS";
	public static final String KEY_RESULT_PERSONAL_FILTER = "KEY_RESULT_PERSONAL_FILTER";
	public static final String KEY_RESULT_ACID = "KEY_RESULT_ACID";

	private ProgressBar mProgressBar;
	private ViewGroup mRootContentLayout;
	private ViewSetupContract$Presenter mPresenter;
	private LayoutInflater mInflater;

	public static Bundle createArguments(ViewSetupModel viewSetupModel) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARG_VIEW_SETUP_MODEL, viewSetupModel);
		return bundle;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is created here but only started in onActivityCreated, after the views
		// exist, because start returns early while isActive is false.
		setPresenter(new ViewSetupPresenter(getContext(), this, requestManager, analytics));
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_view_setup, container, false);
		findViews(view);
		return view;
	}

	private void findViews(View view) {
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		mRootContentLayout = (ViewGroup) view.findViewById(R.id.content);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Kept for onDataLoaded, which inflates every container with it.
		mInflater = LayoutInflater.from(getContext());
		ViewSetupState state = null;
		if (savedInstanceState != null) {
			state = (ViewSetupState) savedInstanceState.getSerializable(KEY_PRESENTER_STATE);
		}
		// With no saved state, a fresh state is built from the model argument; the presenter then
		// uses isInitialized to decide whether to fetch the context first.
		if (state == null) {
			state = new ViewSetupState();
			state.setViewSetupModel((ViewSetupModel) getArguments().getSerializable(ARG_VIEW_SETUP_MODEL));
		}
		mPresenter.start(state);
	}

	@Override
	protected void logOpenEvent() {
		analytics.logOpenViewSetupEvent((ViewSetupModel) getArguments().getSerializable(ARG_VIEW_SETUP_MODEL));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the presenter's whole state so that onActivityCreated can hand it back after
		// recreation.
		outState.putSerializable(KEY_PRESENTER_STATE, mPresenter.getViewSetupState());
	}

	@Override
	public Intent getResultData() {
		final ViewSetupState state = mPresenter.getViewSetupState();
		Intent intent = new Intent();
		intent.putExtra(KEY_RESULT_IS_LIST_MODE, state.isListMode());
		intent.putExtra(KEY_RESULT_IS_SHRINK_EMPTY_COLUMNS, state.isShrinkEmptyColumns());
		intent.putExtra(KEY_RESULT_PERSONAL_FILTER, state.getPersonalFilter());
		intent.putExtra(KEY_RESULT_ACID, state.getAcid());
		return intent;
	}

	@Nullable
	@Override
	protected String getToolbarTitle() {
		return getString(R.string.view_setup_title);
	}

	@Override
	public int getResult() {
		// Reports cancel rather than OK while the presenter's state was never initialized.
		return mPresenter.getViewSetupState().isInitialized() ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
	}

	@Override
	public void setPresenter(ViewSetupContract$Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void onRequestStart() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestEnd() {
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onDataLoaded(List<ViewSetupItemContainer> dataContainers) {
		mRootContentLayout.setVisibility(View.VISIBLE);
		// Cleared first because this runs again after a context change or a filter clear; without
		// it the containers would be appended a second time.
		mRootContentLayout.removeAllViews();
		for (ViewSetupItemContainer container : dataContainers) {
			// Each container's creator inflates its own view into the root layout, with this
			// fragment passed as the callback.
			mRootContentLayout.addView(container.getContainerCreator()
					.createContainer(mInflater, mRootContentLayout, this));
		}
	}

	@Override
	public void showClearPersonalFilterConfirmationDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
		builder.setMessage(R.string.view_setup_clear_user_filter_confirmation_message);
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Runs only for the positive button; the negative button has no listener and only
				// dismisses the dialog.
				mPresenter.clearPersonalFilter();
			}
		});
		builder.setNegativeButton(android.R.string.no, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void openContextSelectorForResult(boolean isChangeAcid) {
		final ViewSetupState state = mPresenter.getViewSetupState();
		startActivityForResult(FragmentHolderActivity.createIntent(
				getActivity(),
				ContextSelectorFragment.class,
				ContextSelectorFragment.createArguments(state.getAcid(), state.getBoardKey(), isChangeAcid)),
				REQUEST_CODE_CONTEXT_SELECTOR);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_CONTEXT_SELECTOR) {
			if (resultCode == Activity.RESULT_OK) {
				// Read only on RESULT_OK, so a cancelled selector leaves the current acid and
				// context untouched.
				String acid = data.getStringExtra("KEY_ACID");
				mPresenter.updateAppContextAcid(acid);
			}
		} else {
			// Other request codes go to the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean isActive() {
		// isAdded turns false once the fragment is detached, which makes the presenter skip
		// starting and rendering.
		return isAdded();
	}

	@Override
	public void onEvent(int actionId, @Nullable Bundle data) {
		switch (actionId) {
			// context change actions; -2 opens the selector with the flag set
			case -2:
			case -1:
				// Both actions need a backend version that is not before the presenter's minimum;
				// older backends get a toast instead.
				if (ViewSetupPresenter.isChangeContextSupported(Data.getHostVersion())) {
					openContextSelectorForResult(actionId == -2);
				} else {
					toastManager.showLongToast(getContext(),
							R.string.view_setup_error_change_context_legacy_not_available);
				}
				break;
			case R.id.shrink_empty_columns_switch:
				// Events without a bundle or without the expected key are ignored and leave the
				// state unchanged.
				if (data != null && data.containsKey("KEY_IS_SHRINK_EMPTY_COLUMNS")) {
					boolean isShrinkEmptyColumns = data.getBoolean("KEY_IS_SHRINK_EMPTY_COLUMNS");
					mPresenter.onShrinkEmptyColumnsChanged(isShrinkEmptyColumns);
				}
				break;
			case R.id.board_mode_switch:
				if (data != null && data.containsKey("KEY_IS_LIST_MODE")) {
					boolean isListMode = data.getBoolean("KEY_IS_LIST_MODE");
					mPresenter.onBoardModeChanged(isListMode);
				}
				break;
			case R.id.btn_clear_personal_filter:
				// Shows a confirmation dialog; the filter is cleared only after the positive
				// button is pressed.
				mPresenter.onClearPersonalFilterClick();
				break;
		}
	}
}
