/*
 * Holds the selector's model, a user list and a set of selected ids kept together in a
 * serializable State, and renders it to the view. start and restoreState both reload the model,
 * then redraw the list, the row checks and the header. Row and header events edit the selected
 * ids, notify the optional change listener and recompute the header checkbox state from the list
 * and the selection.
 */
package com.belvetec.targetprocess.common.controls.multiselector.user.view.ui;

import com.belvetec.targetprocess.common.controls.multiselector.base.view.OnCheckStateChangedListener;
import com.belvetec.targetprocess.common.controls.multiselector.user.view.util.GetUsersHeaderCheckboxStateUtils;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserSelectorPresenter implements UserSelectorContract.Presenter {

    private UserSelectorContract.View mView;
    private OnCheckStateChangedListener mOnCheckStateChangedListener;
    private State mState = new State();

    public UserSelectorPresenter(UserSelectorContract.View view) {
        mView = view;
    }

    @Override
    public void start(List<User> usersList, Set<Integer> selectedUsersIds) {
        // Copies both inputs, so later edits by the caller and by this presenter do not affect
        // each other.
        mState.usersList = new ArrayList<>(usersList);
        mState.selectedUsersIds = new HashSet<>(selectedUsersIds);
        onUsersListUpdated();
    }

    public List<Integer> getCurrentSelectedUsersIds() {
        // Returns a fresh list on each call; its order follows HashSet iteration, not the sorted
        // user list.
        return new ArrayList<>(mState.selectedUsersIds);
    }

    public State getState() {
        // Returns the live object, not a copy, so later check changes show up in it.
        return mState;
    }

    public void restoreState(State state) {
        mState = state;
        onUsersListUpdated();
    }

    public void setOnCheckStateChangedListener(OnCheckStateChangedListener listener) {
        mOnCheckStateChangedListener = listener;
    }

    @Override
    public void onUserCheckChanged(int userId, boolean isChecked) {
        if (isChecked) {
            mState.selectedUsersIds.add(userId);
        } else {
            mState.selectedUsersIds.remove(userId);
        }
        if (mOnCheckStateChangedListener != null) {
            mOnCheckStateChangedListener.onCheckStateChanged();
        }
        // The row checks are not pushed back here because the clicked row has already toggled
        // itself; only the header is recomputed.
        updateAllTeamsCheckbox(GetUsersHeaderCheckboxStateUtils.getCheckboxState(mState.usersList, mState.selectedUsersIds));
    }

    @Override
    public void onUsersHeaderCheckboxCheckChanged(boolean isChecked) {
        updateUsersSelectionState(isChecked);
        if (mOnCheckStateChangedListener != null) {
            mOnCheckStateChangedListener.onCheckStateChanged();
        }
        // Every row must be re-checked, since a header change can touch all rows, unlike a single
        // row click.
        mView.updateSelectedItems(mState.selectedUsersIds);
        updateAllTeamsCheckbox(GetUsersHeaderCheckboxStateUtils.getCheckboxState(mState.usersList, mState.selectedUsersIds));
    }

    private void onUsersListUpdated() {
        // Sorts in place by name ascending before the view gets the list, so adapter positions
        // follow this order.
        Collections.sort(mState.usersList, EntityUtils.COMPARATOR_ENTITY_NAME_ASC);
        mView.onUsersListReady(mState.usersList);
        // Runs after onUsersListReady because the view maps the ids onto rows of the adapter that
        // call creates.
        mView.updateSelectedItems(mState.selectedUsersIds);
        updateAllTeamsCheckbox(GetUsersHeaderCheckboxStateUtils.getCheckboxState(mState.usersList, mState.selectedUsersIds));
    }

    // -1 means the header should not be shown
    private void updateAllTeamsCheckbox(int state) {
        if (state == -1) {
            mView.hideAllUsersHeader();
        } else {
            mView.showAllUsersHeader(state);
        }
    }

    private void updateUsersSelectionState(boolean isSelected) {
        if (isSelected) {
            selectAllUsers();
        } else {
            // Unchecking clears the whole set, including any ids that are not in the current list.
            mState.selectedUsersIds.clear();
        }
    }

    private void selectAllUsers() {
        for (Entity teamServerEntity : mState.usersList) {
            mState.selectedUsersIds.add(teamServerEntity.id);
        }
    }

    /**
     * Serializable so the view can write it into a Parcel; every User held must also be
     * serializable for that write to succeed.
     */
    public static class State implements Serializable {
        ArrayList<User> usersList = new ArrayList<>();
        HashSet<Integer> selectedUsersIds = new HashSet<>();
    }
}
