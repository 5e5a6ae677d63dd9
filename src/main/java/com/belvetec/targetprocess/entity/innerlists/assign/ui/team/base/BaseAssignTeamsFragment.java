/*
 * Abstract base for team-assignment screens: a multi-select fragment over Team items keyed by
 * Integer ids that uses the stock TeamSelectorView and titles the toolbar with the assign-teams
 * string. Concrete subclasses supply the presenter.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.ui.team.base;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.multiselector.base.fragment.BaseMultiSelectFragment;
import com.belvetec.targetprocess.common.controls.multiselector.team.view.ui.TeamSelectorView;
import com.belvetec.targetprocess.common.data.model.Team;

public abstract class BaseAssignTeamsFragment extends BaseMultiSelectFragment<Team, Integer> {

    @Override
    protected TeamSelectorView createSelectorView() {
        return new TeamSelectorView(getActivity());
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_inner_list_assign_teams);
    }
}
