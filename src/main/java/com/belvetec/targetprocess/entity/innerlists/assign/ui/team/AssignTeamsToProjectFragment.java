/*
 * Concrete fragment for assigning teams to a project. The static factory packs the entity id and
 * type into the fragment arguments, and the presenter hook binds an AssignTeamsToProjectPresenter
 * to this fragment and its request manager.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.ui.team;

import com.belvetec.targetprocess.common.controls.multiselector.base.fragment.BaseMultiSelectFragment;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.team.base.BaseAssignTeamsFragment;

public class AssignTeamsToProjectFragment extends BaseAssignTeamsFragment {

    public AssignTeamsToProjectFragment() {
        super();
    }

    /**
     * Use this instead of the bare constructor so the id and type travel in the arguments bundle.
     */
    public static AssignTeamsToProjectFragment newInstance(long entityId, String entityType) {
        AssignTeamsToProjectFragment fragment = new AssignTeamsToProjectFragment();
        fragment.setArguments(BaseMultiSelectFragment.arguments(entityId, entityType));
        return fragment;
    }

    @Override
    protected AssignTeamsToProjectPresenter createPresenter(long entityId, String entityType) {
        return new AssignTeamsToProjectPresenter(this, requestManager, entityId, entityType);
    }
}
