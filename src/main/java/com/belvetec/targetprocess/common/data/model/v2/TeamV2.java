/*
 * A team entity whose icon and abbreviation start as empty strings. It also has a factory for a
 * placeholder no-team entry whose name comes from Android string resources. Equality requires the
 * exact class and adds icon and abbreviation to the inherited id and name.
 */
package com.belvetec.targetprocess.common.data.model.v2;

import android.content.Context;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.R;

import java.io.Serializable;

public class TeamV2 extends EntityV2 implements Serializable {

    @Key("icon")
    public String icon = "";

    @Key("abbreviation")
    public String abbreviation = "";

    /**
     * Needs the Context only to look up the no-team label. The id is set to NO_ENTITY_ID, the
     * value a new entity already has. So the placeholder equals any other TeamV2 with that id,
     * that label, and an empty icon and abbreviation.
     */
    public static TeamV2 createNoTeam(Context context) {
        TeamV2 noTeam = new TeamV2();
        noTeam.name = context.getString(R.string.no_team);
        noTeam.id = NO_ENTITY_ID;

        return noTeam;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        TeamV2 teamV2 = (TeamV2) o;

        if (icon != null ? !icon.equals(teamV2.icon) : teamV2.icon != null) return false;
        return abbreviation != null ? abbreviation.equals(teamV2.abbreviation) : teamV2.abbreviation == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + (abbreviation != null ? abbreviation.hashCode() : 0);
        return result;
    }
}
