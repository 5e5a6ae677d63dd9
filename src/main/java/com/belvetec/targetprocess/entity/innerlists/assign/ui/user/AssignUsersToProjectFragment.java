/*
 * Builds the screen for choosing a project's members. newInstance stores the entity id and type as
 * fragment arguments, and createPresenter passes those values, this view and the inherited
 * requestManager to an AssignUsersToProjectPresenter, which loads the candidates and saves the
 * choice.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.ui.user;

import com.belvetec.targetprocess.common.controls.multiselector.base.fragment.BaseMultiSelectFragment;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.user.base.BaseAssignUsersFragment;

public class AssignUsersToProjectFragment extends BaseAssignUsersFragment {

    public static AssignUsersToProjectFragment newInstance(long entityId, String entityType) {
        AssignUsersToProjectFragment fragment = new AssignUsersToProjectFragment();
        fragment.setArguments(BaseMultiSelectFragment.arguments(entityId, entityType));
        return fragment;
    }

    @Override
    protected AssignUsersToProjectPresenter createPresenter(long entityId, String entityType) {
        return new AssignUsersToProjectPresenter(this, requestManager, entityId, entityType);
    }
}
