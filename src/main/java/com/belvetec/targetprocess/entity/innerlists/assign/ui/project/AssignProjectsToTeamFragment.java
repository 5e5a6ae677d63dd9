/*
 * Fragment for choosing projects for a team; the base fragment does the work and this class only
 * supplies its arguments and its presenter.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.ui.project;

import com.belvetec.targetprocess.common.controls.multiselector.base.fragment.BaseMultiSelectFragment;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.project.base.BaseAssignProjectsFragment;

public class AssignProjectsToTeamFragment extends BaseAssignProjectsFragment {

    public AssignProjectsToTeamFragment() {
    }

    public static AssignProjectsToTeamFragment newInstance(long entityId, String entityType) {
        final AssignProjectsToTeamFragment fragment = new AssignProjectsToTeamFragment();

        // Entity id and type are stored as fragment arguments, so they survive re-creation.
        fragment.setArguments(BaseMultiSelectFragment.arguments(entityId, entityType));

        return fragment;
    }

    @Override
    protected AssignProjectsToTeamPresenter createPresenter(long entityId, String entityType) {
        // requestManager is inherited from the base fragment.
        return new AssignProjectsToTeamPresenter(this, requestManager, entityId, entityType);
    }
}
