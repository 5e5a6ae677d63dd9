/*
 * Extends the inherited user screen with the signed-in user's tracked time and owned entities.
 * Once the base user data has loaded, the owned entities are fetched and shown in an expandable
 * list with all groups open. A failed fetch is queued for reload and retried through onReloadData.
 * The time-tracking bar is read from the local database at start and again on each
 * TimeTrackingStatusChangedEvent. Logout runs through a dialog that targets this fragment, and its
 * result arrives in onActivityResult.
 */
package com.belvetec.targetprocess.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.account.request.CompositeOwnedEntitiesRequest;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.util.LoginManager;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeUserRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;
import com.belvetec.targetprocess.entity.time.db.TimeTrackingDbManager;
import com.belvetec.targetprocess.entity.time.db.model.TimeTrackingData;
import com.belvetec.targetprocess.entity.time.event.TimeTrackingStatusChangedEvent;
import com.belvetec.targetprocess.entity.time.ui.view.TimerView;
import com.belvetec.targetprocess.login.ui.LoginActivity;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * The Me tab: the signed-in user's screen with the time being tracked and the entities the user owns;
 * its menu sends feedback and logs out.
 */
public class UserAccountFragment extends UserFragment {

	/**
	 * Given to the logout dialog through setTargetFragment and checked in onActivityResult,
	 * together with the dialog's result code.
	 */
	private static final int REQUEST_LOGOUT = 1;
	/**
	 * Put in the reload queue when loading owned entities fails, and matched in onReloadData. It
	 * shares the value 1 with REQUEST_LOGOUT, but the two pass through different callbacks.
	 */
	private static final int REQUEST_OWNED_ENTITIES = 1;

	/**
	 * Set by the Dagger component in onCreate and used only by the logout path.
	 */
	@Inject
	LoginManager loginManager;

	/**
	 * Container of the time-tracking bar: shown while a tracking record exists, GONE otherwise.
	 */
	private View mTimeTrackingView;
	private TextView mTimeTrackingNameView;
	private TimerView mTimerView;
	private ExpandableListView mOwnedEntitiesView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate. Until this line, loginManager is null.
		App.getInstance().getDaggerComponent().inject(this);
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_user_account;
	}

	@Override
	protected String getToolbarTitle() {
		return getString(R.string.tab_me);
	}

	@Override
	protected boolean shouldShowBackButton() {
		return false;
	}

	@Override
	protected void findViews(View containerView) {
		super.findViews(containerView);
		mTimeTrackingView = findView(containerView, R.id.fragment_user_account_time_tracking);
		mTimeTrackingNameView = findView(containerView, R.id.fragment_user_account_time_tracking_name);
		mTimerView = findView(containerView, R.id.fragment_user_account_timer);
		mOwnedEntitiesView = findView(containerView, R.id.fragment_user_account_owned_entities);
	}

	@Override
	protected void initViewsAtStart() {
		super.initViewsAtStart();
		mOwnedEntitiesView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The cast holds only while OwnedEntitiesListAdapter's children are General
				// entities.
				General item = (General) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				// Opens the tapped entity and tags the analytics requester as "owned_by_me".
				GeneralEntityFragment.createAndStart(item, backStackCallback, getActivity(), buildOpenEntityParams("owned_by_me"), toastManager);
				return true;
			}
		});
		updateTimeTracking();
	}

	@Override
	protected void initViewsWithEntityData(CompositeUserRequest.UserDataResponse data) {
		super.initViewsWithEntityData(data);
		// Owned entities are requested only after the base user data arrives, and again on every
		// such load.
		requestOwnedEntities();
	}

	@Override
	protected void onReloadData(int requestCode) {
		super.onReloadData(requestCode);
		// Only our own code retries the owned list. Every code, including other ones, was already
		// passed to super above.
		if (requestCode == REQUEST_OWNED_ENTITIES) {
			requestOwnedEntities();
		}
	}

	private void requestOwnedEntities() {
		request(new CompositeOwnedEntitiesRequest(entityId), new RequestListener<CompositeOwnedEntitiesRequest.Response>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				showError(R.string.notification_entity_list_error, spiceException);
				// Queued so that a later reload pass calls onReloadData with this code and retries
				// the request.
				addToReloadQueue(REQUEST_OWNED_ENTITIES);
			}

			@Override
			public void onRequestSuccess(CompositeOwnedEntitiesRequest.Response response) {
				// Each success builds a new adapter, which replaces the previous list completely.
				OwnedEntitiesListAdapter adapter = new OwnedEntitiesListAdapter(getActivity(), response.items);
				mOwnedEntitiesView.setAdapter(adapter);
				// Expands every group so all owned entities show without tapping a header.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					mOwnedEntitiesView.expandGroup(i);
				}
			}
		});
	}

	private void updateTimeTracking() {
		TimeTrackingDbManager.newInstance().getCurrentTimeTrackingData(new TimeTrackingDbManager.TransactionCallback<TimeTrackingData>() {
			@Override
			public void onSuccess(@Nullable final TimeTrackingData data) {
				// A null record means nothing is being tracked, so the bar is hidden and the rest
				// is skipped.
				mTimeTrackingView.setVisibility(data != null ? View.VISIBLE : View.GONE);
				if (data == null) {
					return;
				}
				mTimeTrackingNameView.setText(data.getEntityName());
				mTimerView.initWithData(data.getEntityId());
				// The listener is replaced on every update, so a tap always opens the entity from
				// the latest record.
				mTimeTrackingView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EntityFragment.createAndStart(data.getEntityId(), data.getEntityType(), data.getEntityName(), backStackCallback,
								getActivity(), buildOpenEntityParams("time_tracking_bar_me_screen"), toastManager);
					}
				});
			}
		});
	}

	@Subscribe
	public void onTimeTrackingStatusChangedEvent(TimeTrackingStatusChangedEvent event) {
		// Re-reads the current record from the database rather than trusting the event's contents.
		updateTimeTracking();
	}

	/**
	 * Builds analytics parameters that carry only the requester tag.
	 */
	private static OpenEntityParams buildOpenEntityParams(String requester) {
		return new OpenEntityParams.OpenEntityParamsBuilder().requester(requester).build();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.add(R.string.feedback_title).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				startActivity(new Intent(getActivity(), FeedbackActivity.class));
				return true;
			}
		});
		menu.add(R.string.user_logout).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				LogoutDialogFragment dialog = new LogoutDialogFragment();
				// Setting the target fragment lets the dialog deliver its choice to
				// onActivityResult with REQUEST_LOGOUT.
				dialog.setTargetFragment(UserAccountFragment.this, REQUEST_LOGOUT);
				dialog.show(getFragmentManager(), "LogoutDialogFragment");
				return true;
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed logout is handled here. Any other request or result goes to super.
		if (requestCode == REQUEST_LOGOUT && resultCode == LogoutDialogFragment.RESULT_LOGOUT) {
			analytics.logEvent("Action: logout");
			// The analytics event is logged first. Then the stored login is cleared before the
			// login screen starts.
			loginManager.logout();
			// NEW_TASK with CLEAR_TASK removes every activity in the task, so Back cannot return
			// to signed-in screens.
			startActivity(LoginActivity.createIntent(getActivity(), false)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			getActivity().finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
