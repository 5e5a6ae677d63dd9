/*
 * An Android list widget that shows users with checkboxes under a select-all header and acts as
 * the view half of the contract. It creates its own presenter during construction and passes
 * ListView item clicks and header events to it. It then draws whatever list, row checks and header
 * state the presenter pushes back. The presenter's State is saved and restored through a custom
 * SavedState, so the selection survives when the view is recreated.
 */
package com.belvetec.targetprocess.common.controls.multiselector.user.view.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.multiselector.base.view.OnCheckStateChangedListener;
import com.belvetec.targetprocess.common.controls.multiselector.user.view.ui.adapter.UsersListAdapter;
import com.belvetec.targetprocess.common.controls.multiselector.user.view.ui.view.UsersHeaderView;
import com.belvetec.targetprocess.common.data.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UserSelectorView extends LinearLayout implements UserSelectorContract.View {

    private UsersHeaderView mHeaderView;
    private View mEmptyView;
    private ListView mUsersListView;

    private UserSelectorContract.Presenter mPresenter;
    private UsersListAdapter mAdapter;

    public UserSelectorView(Context context) {
        this(context, null);
    }

    public UserSelectorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Android needs an id to save and restore this view's instance state, which setSaveEnabled
        // below turns on.
        setId(R.id.user_multiselector_view);

        LayoutInflater.from(getContext()).inflate(R.layout.view_users_selector_list, this);
        setOrientation(VERTICAL);

        // The presenter must exist before the header receives it as its listener a few lines
        // below.
        setPresenter(new UserSelectorPresenter(this));

        mHeaderView = (UsersHeaderView) findViewById(R.id.users_header_view);
        mHeaderView.setEventListener(mPresenter);
        mEmptyView = findViewById(R.id.empty_result);
        mUsersListView = (ListView) findViewById(R.id.list_view);
        // Multiple-choice mode lets the ListView track each row's checked state itself.
        mUsersListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        mUsersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = mAdapter.getItem(position);
                if (user != null) {
                    // By the time this runs, the ListView has already toggled the clicked row, so
                    // isItemChecked returns the new state.
                    mPresenter.onUserCheckChanged(user.id, mUsersListView.isItemChecked(position));
                }
            }
        });

        setSaveEnabled(true);
    }

    public void setPresenter(UserSelectorContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initData(List<User> objectsList, Set<Integer> selectedUsersIds) {
        mPresenter.start(objectsList, selectedUsersIds);
        setVisibility(VISIBLE);
    }

    @Override
    public List<Integer> getCurrentSelection() {
        return mPresenter.getCurrentSelectedUsersIds();
    }

    @Override
    public void setOnCheckStateChangedListener(OnCheckStateChangedListener listener) {
        mPresenter.setOnCheckStateChangedListener(listener);
    }

    @Override
    public void onUsersListReady(ArrayList<User> usersList) {
        // For an empty list, any existing adapter is left in place and only the list is hidden
        // behind the empty view.
        if (usersList.isEmpty()) {
            mEmptyView.setVisibility(VISIBLE);
            mUsersListView.setVisibility(GONE);
        } else {
            // A new adapter is built on each non-empty update and wraps the presenter's sorted
            // list, so positions match its order.
            mAdapter = new UsersListAdapter(getContext(), usersList);
            mUsersListView.setAdapter(mAdapter);
            mEmptyView.setVisibility(GONE);
            mUsersListView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showAllUsersHeader(int state) {
        mHeaderView.showCheckbox(state);
    }

    @Override
    public void hideAllUsersHeader() {
        // Hides the whole header view, not only its checkbox.
        mHeaderView.setVisibility(GONE);
    }

    @Override
    public void updateSelectedItems(Set<Integer> selectedUsersIds) {
        // Walks every adapter position and sets its check from the id set; a row whose item is
        // null keeps its current check.
        for (int i = 0; i < mUsersListView.getCount(); i++) {
            User user = mAdapter.getItem(i);
            if (user != null) {
                mUsersListView.setItemChecked(i, selectedUsersIds.contains(user.id));
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState state = new SavedState(parcelable);
        // Stores the presenter's live State; its contents are serialized only when this SavedState
        // is written to a Parcel.
        state.state = mPresenter.getState();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state to have come from onSaveInstanceState above.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        UserSelectorPresenter.State presenterState = savedState.state;

        // Replacing the state redraws the list, the row checks and the header, and then the view
        // is shown as initData would show it.
        mPresenter.restoreState(presenterState);
        setVisibility(VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Carries the superclass state plus the presenter State, which travels as a Serializable.
     */
    private static class SavedState extends BaseSavedState {
        UserSelectorPresenter.State state;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads the State after the superclass fields, in the same order writeToParcel writes
            // them.
            this.state = (UserSelectorPresenter.State) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(state);
        }

        /**
         * Android uses this creator to rebuild a SavedState from a Parcel when state is restored.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
