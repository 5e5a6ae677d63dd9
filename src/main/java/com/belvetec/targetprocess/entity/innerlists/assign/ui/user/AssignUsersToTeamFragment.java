/*
 * Builds the screen for choosing a team's members. newInstance stores the entity id and type as
 * fragment arguments, and createPresenter passes those values, this view and the inherited
 * requestManager to an AssignUsersToTeamPresenter, which loads the candidates and saves the
 * choice.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.ui.user;

import com.belvetec.targetprocess.common.controls.multiselector.base.fragment.BaseMultiSelectFragment;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.user.base.BaseAssignUsersFragment;

public class AssignUsersToTeamFragment extends BaseAssignUsersFragment {

    public static AssignUsersToTeamFragment newInstance(long entityId, String entityType) {
        AssignUsersToTeamFragment fragment = new AssignUsersToTeamFragment();
        fragment.setArguments(BaseMultiSelectFragment.arguments(entityId, entityType));
        return fragment;
    }

    @Override
    protected AssignUsersToTeamPresenter createPresenter(long entityId, String entityType) {
        return new AssignUsersToTeamPresenter(this, requestManager, entityId, entityType);
    }
}
