/*
 * Holds the teams for a view setup item, sorted by display name with case ignored, and passes
 * itself to its creator; equality and hash follow the sorted list.
 */
package com.belvetec.targetprocess.views.viewsetup.model.container;

import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.views.viewsetup.ui.view.creator.TeamsContainerCreator;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TeamsContainer implements ViewSetupItemContainer {
    private List<Team> mTeams;

    public TeamsContainer(List<Team> teams) {
        // Keeps the caller's list itself, not a copy.
        mTeams = teams;
        // Sorts in place, so the caller sees the new order; a null list or a null display name
        // throws NullPointerException.
        Collections.sort(teams, new Comparator<Team>() {
            @Override
            public int compare(Team team, Team t1) {
                return team.getNameForUi().compareToIgnoreCase(t1.getNameForUi());
            }
        });
    }

    public List<Team> getTeams() {
        return mTeams;
    }

    @Override
    public TeamsContainerCreator getContainerCreator() {
        return new TeamsContainerCreator(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TeamsContainer.class != o.getClass()) return false;

        TeamsContainer that = (TeamsContainer) o;

        return mTeams != null ? mTeams.equals(that.mTeams) : that.mTeams == null;
    }

    @Override
    public int hashCode() {
        return mTeams != null ? mTeams.hashCode() : 0;
    }
}
