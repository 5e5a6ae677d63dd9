/*
 * Concrete fragment for assigning teams to a user. The static factory stores the entity id and
 * type in the fragment arguments, and the presenter hook binds an AssignTeamsToUserPresenter to
 * this fragment and its request manager.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.ui.team;

import com.belvetec.targetprocess.common.controls.multiselector.base.fragment.BaseMultiSelectFragment;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.team.base.BaseAssignTeamsFragment;

public class AssignTeamsToUserFragment extends BaseAssignTeamsFragment {

    public AssignTeamsToUserFragment() {
        super();
    }

    /**
     * Build instances here rather than with the constructor so the id and type are carried in the
     * arguments bundle.
     */
    public static AssignTeamsToUserFragment newInstance(long entityId, String entityType) {
        AssignTeamsToUserFragment fragment = new AssignTeamsToUserFragment();
        fragment.setArguments(BaseMultiSelectFragment.arguments(entityId, entityType));
        return fragment;
    }

    @Override
    protected AssignTeamsToUserPresenter createPresenter(long entityId, String entityType) {
        return new AssignTeamsToUserPresenter(this, requestManager, entityId, entityType);
    }
}
