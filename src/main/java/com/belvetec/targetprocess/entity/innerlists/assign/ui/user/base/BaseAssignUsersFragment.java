/*
 * Supplies what every user-assignment screen shares: a toolbar title taken from string resources
 * and a UserSelectorView built on the host activity. Each subclass still supplies its own
 * arguments and presenter.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.ui.user.base;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.multiselector.base.fragment.BaseMultiSelectFragment;
import com.belvetec.targetprocess.common.controls.multiselector.user.view.ui.UserSelectorView;
import com.belvetec.targetprocess.common.data.model.User;

public abstract class BaseAssignUsersFragment extends BaseMultiSelectFragment<User, Integer> {

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_inner_list_assign_people);
    }

    @Override
    protected UserSelectorView createSelectorView() {
        return new UserSelectorView(getActivity());
    }
}
