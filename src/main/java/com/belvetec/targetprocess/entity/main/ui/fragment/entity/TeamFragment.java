/*
 * Displays a team: after the base setup it adds an abbreviation text field and an icon field, each
 * only when the team's value is non-empty. It then registers Projects and Members inner lists and
 * turns quick add off for just those two. createCompositeEntityRequest supplies the request for a
 * given entity id. The fragment is typed by that request's nested team response, which both
 * initViewsWithEntityData and isQuickAddOnInnerListAvailable receive.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity;

import android.support.v4.app.FragmentActivity;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.IconFieldView;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeTeamRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;

public class TeamFragment extends GeneralEntityFragment<CompositeTeamRequest.TeamDataResponse> {
    @Override
    protected void initViewsWithEntityData(CompositeTeamRequest.TeamDataResponse data) {
        super.initViewsWithEntityData(data);

        FragmentActivity activity = (FragmentActivity) getActivity();
        Team team = data.entity;

        // Empty values are skipped instead of shown as blank fields, and the two checks are
        // independent, so a team may show either field, both or neither.
        if (EntityFragment.notEmpty(team.abbreviation)) {
            AbsFieldView abbreviationView = new TextFieldView<>(activity);
            abbreviationView.title(R.string.entity_abbreviation);
            abbreviationView.value(team.abbreviation);
            addInfoItem(abbreviationView);
        }
        if (EntityFragment.notEmpty(team.icon)) {
            IconFieldView iconView = new IconFieldView(activity);
            iconView.title(R.string.entity_icon);
            iconView.value(team.icon);
            addInfoItem(iconView);
        }
    }

    @Override
    protected void initInnerLists() {
        super.initInnerLists();
        // These names must match the cases in isQuickAddOnInnerListAvailable; renaming one here
        // but not there hands the quick-add decision for it back to the base.
        addInnerListItem("Projects");
        addInnerListItem("Members");
    }

    @Override
    protected CompositeTeamRequest createCompositeEntityRequest(long entityId) {
        return new CompositeTeamRequest(getActivity(), entityId);
    }

    @Override
    protected boolean isQuickAddOnInnerListAvailable(CompositeTeamRequest.TeamDataResponse data, String name) {
        // A null name makes this String switch throw NullPointerException; any name other than
        // these two falls through to the base rule.
        switch (name) {
            case "Projects":
            case "Members":
                return false;
        }
        return super.isQuickAddOnInnerListAvailable(data, name);
    }
}
