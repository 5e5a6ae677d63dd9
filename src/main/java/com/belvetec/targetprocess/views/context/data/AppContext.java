/*
 * Holds the server's context record, mapped from JSON by the @Key names: the selected projects and
 * teams, the context's acid, and whether the no-team option is included.
 */
package com.belvetec.targetprocess.views.context.data;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Team;

import java.io.Serializable;

public class AppContext implements Serializable {
    @Key("SelectedProjects")
    public PagingCollection<Project> selectedProjects;

    @Key("SelectedTeams")
    public PagingCollection<Team> selectedTeams;

    @Key("Acid")
    public String acid = "";

    /**
     * Read from IsNoTeamIncluded; ContextRequest uses it to put a no-team entry at the front of
     * selectedTeams.
     */
    @Key("IsNoTeamIncluded")
    private boolean mIsNoTeamSelected;

    public boolean isNoTeamSelected() {
        return mIsNoTeamSelected;
    }
}
