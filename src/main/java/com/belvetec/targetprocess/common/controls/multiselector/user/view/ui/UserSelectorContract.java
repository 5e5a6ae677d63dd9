/*
 * Defines both sides of the user multi-selector. The presenter owns the user list and the selected
 * ids and pushes them to the view. The view sends row and header checkbox events back through the
 * listener interfaces that the presenter extends.
 */
package com.belvetec.targetprocess.common.controls.multiselector.user.view.ui;

import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.common.controls.multiselector.base.view.IMultiSelectorView;
import com.belvetec.targetprocess.common.controls.multiselector.base.view.OnCheckStateChangedListener;
import com.belvetec.targetprocess.common.controls.multiselector.user.view.ui.view.UsersHeaderEventListener;
import com.belvetec.targetprocess.common.data.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface UserSelectorContract {

    interface View extends BaseView<Presenter>, IMultiSelectorView<User, Integer> {
        void onUsersListReady(ArrayList<User> usersList);

        /**
         * The state is passed straight to the header checkbox; the presenter calls
         * hideAllUsersHeader instead of sending -1.
         */
        void showAllUsersHeader(int state);

        void hideAllUsersHeader();

        void updateSelectedItems(Set<Integer> selectedUsersIds);
    }

    interface Presenter extends BasePresenter, UserSelectorEventListener, UsersHeaderEventListener {

        void start(List<User> usersList, Set<Integer> selectedUsersIds);

        List<Integer> getCurrentSelectedUsersIds();

        /**
         * Returns the serializable model that the view saves across instance-state restoration.
         */
        UserSelectorPresenter.State getState();

        void restoreState(UserSelectorPresenter.State state);

        void setOnCheckStateChangedListener(OnCheckStateChangedListener listener);
    }
}
