/*
 * Team entity with an icon and an abbreviation, both starting as empty strings. Equality and hash
 * extend General's with these two fields.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;

import java.util.Objects;

public class Team extends General {

    @Key("Icon")
    public String icon = "";

    @Key("Abbreviation")
    public String abbreviation = "";

    /**
     * Placeholder team with NO_ENTITY_ID and a localized name. Icon and abbreviation keep their
     * empty defaults.
     */
    public static Team createNoTeam() {
        Team noTeam = new Team();
        noTeam.id = NO_ENTITY_ID;
        noTeam.name = App.getAppResources().getString(R.string.no_team);

        return noTeam;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        Team team = (Team) o;
        // Adds the icon and abbreviation to General's equality. hashCode hashes the same two
        // fields.
        return Objects.equals(icon, team.icon) && Objects.equals(abbreviation, team.abbreviation);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hash(icon, abbreviation);
    }
}
