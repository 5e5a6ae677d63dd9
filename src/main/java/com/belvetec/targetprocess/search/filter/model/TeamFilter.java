/*
 * Filters results by team ids, with a separate flag for items that have no team. It is set only
 * when at least one real team id is present, and its title is always empty.
 */
package com.belvetec.targetprocess.search.filter.model;

import com.belvetec.targetprocess.common.data.model.Team;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamFilter implements Filter, Serializable {

    private List<Integer> mIds = new ArrayList<>();
    /**
     * Items without a team are included unless a setter turns the flag off.
     */
    private boolean mIncludeNoTeam = true;

    public void setTeamIds(List<Integer> ids, boolean includeNoTeam) {
        mIds = ids;
        mIncludeNoTeam = includeNoTeam;
    }

    /**
     * Replaces the id list entirely, and the includeNoTeam argument decides the flag no matter
     * which teams are passed.
     */
    public void setTeams(List<Team> teams, boolean includeNoTeam) {
        List<Integer> result = new ArrayList<>();
        for (Team item : teams) {
            // -1 marks the "no team" entry, which is tracked by mIncludeNoTeam instead
            if (item.id != -1) {
                result.add(item.id);
            }
        }
        setTeamIds(result, includeNoTeam);
    }

    /**
     * Returns a new list, so callers cannot change the stored ids through it.
     */
    public List<Integer> getIds() {
        return new ArrayList<>(mIds);
    }

    public boolean isIncludeNoTeam() {
        return mIncludeNoTeam;
    }

    @Override
    public boolean isSet() {
        // Only the id list counts here; a filter holding just the no-team flag is still unset.
        return !mIds.isEmpty();
    }

    @Override
    public String getTitle() {
        return "";
    }
}
