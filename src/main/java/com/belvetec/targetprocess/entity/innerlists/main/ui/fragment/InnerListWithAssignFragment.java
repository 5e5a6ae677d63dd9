/*
 * Adds assigning and unassigning to the simple inner list. An options item titled by the list type
 * opens an assign screen through backStackCallback. A long tap on a row asks for confirmation and
 * then sends an unassign request. Success reloads the list and failure shows an error.
 */
package com.belvetec.targetprocess.entity.innerlists.main.ui.fragment;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.project.AssignProjectsToTeamFragment;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.project.AssignProjectsToUserFragment;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.team.AssignTeamsToProjectFragment;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.team.AssignTeamsToUserFragment;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.user.AssignUsersToProjectFragment;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.user.AssignUsersToTeamFragment;
import com.belvetec.targetprocess.entity.innerlists.main.model.InnerListData;
import com.belvetec.targetprocess.entity.innerlists.main.request.CompositeUnassignRequest;
import com.belvetec.targetprocess.entity.main.EntityTypes;

/**
 * Inner list of the members, teams or projects of an entity, where they are assigned (from the menu) and unassigned (by a long tap)
 */
public class InnerListWithAssignFragment extends SimpleInnerListFragment {

	public static InnerListWithAssignFragment newInstance(@NonNull InnerListData data) {
		InnerListWithAssignFragment fragment = new InnerListWithAssignFragment();
		fragment.setArguments(arguments(data));
		return fragment;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The item is created in code with no id. Its click returns true to mark it handled, even
		// when backStackCallback is null and nothing opens.
		menu.add(getAssignTitle())
				.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						if (backStackCallback != null) {
							backStackCallback.showFragment(createAssignFragment());
						}
						return true;
					}
				});
	}

	@Override
	protected void initViews(View contentView) {
		super.initViews(contentView);
		// Returning true consumes the long press, so the row's normal click does not also fire.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				confirmUnassign((Entity) parent.getItemAtPosition(position));
				return true;
			}
		});
	}

	/**
	 * Any list type other than Members or Teams is treated as a projects list.
	 */
	private String getAssignTitle() {
		switch (data.getInnerListType()) {
			case "Members":
				return getString(R.string.entity_inner_list_assign_people);
			case "Teams":
				return getString(R.string.entity_inner_list_assign_teams);
			default:
				return getString(R.string.entity_inner_list_assign_projects);
		}
	}

	/**
	 * The screen is chosen by list type and parent type, with the parent type compared
	 * case-insensitively. Members on a Project assigns users to the project; Members on anything
	 * else assigns users to a team. Teams on a User assigns teams to the user, otherwise to a
	 * project. Any other list on a User assigns projects to the user, otherwise to a team. For
	 * example, a Teams list on a user gives AssignTeamsToUserFragment.
	 */
	private Fragment createAssignFragment() {
		long entityId = data.getEntityId();
		String entityType = data.getEntityType();
		boolean isUser = EntityTypes.USER.equalsIgnoreCase(entityType);
		switch (data.getInnerListType()) {
			case "Members":
				return EntityTypes.PROJECT.equalsIgnoreCase(entityType) ? AssignUsersToProjectFragment.newInstance(entityId, entityType)
						: AssignUsersToTeamFragment.newInstance(entityId, entityType);
			case "Teams":
				return isUser ? AssignTeamsToUserFragment.newInstance(entityId, entityType)
						: AssignTeamsToProjectFragment.newInstance(entityId, entityType);
			default:
				return isUser ? AssignProjectsToUserFragment.newInstance(entityId, entityType)
						: AssignProjectsToTeamFragment.newInstance(entityId, entityType);
		}
	}

	private void confirmUnassign(final Entity entity) {
		// The cancel button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
				.setMessage(getString(R.string.entity_inner_list_unassign_question, entity.getNameForUi()))
				.setPositiveButton(R.string.entity_inner_list_unassign, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						unassign(entity);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private void unassign(Entity entity) {
		// Only the failure path hides the progress view here; on success the list is requested
		// again with requestEntities(true).
		progressView.setVisibility(View.VISIBLE);
		// The request gets the whole inner list data plus the tapped row's entity id.
		request(new CompositeUnassignRequest(getActivity(), data, entity.id), new RequestListener<Object>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				progressView.setVisibility(View.GONE);
				showError(R.string.entity_error_change_unassign, spiceException);
			}

			@Override
			public void onRequestSuccess(Object result) {
				requestEntities(true);
			}
		});
	}
}
