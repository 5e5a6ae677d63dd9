/*
 * Builds the teams section on the shared chip-row base, with one chip per team in list order. A
 * tap on the section reports ID_TEAM_CONTAINER. The catch-all team, with id -1 and a UI name equal
 * to the localized any_team string, is drawn flat. A list holding only that team hides the
 * counter. A team icon is shown only when TeamIcons gives a non-empty glyph for it.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.view.creator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.util.TeamIcons;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.views.viewsetup.model.container.TeamsContainer;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TeamsContainerCreator extends ContextSelectorContainerCreator<TeamsContainer> {

    /**
     * Click id for this section; -2 keeps it apart from the projects section's -1.
     */
    public static final int ID_TEAM_CONTAINER = -2;

    public TeamsContainerCreator(TeamsContainer container) {
        super(container);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, ViewGroup customValuesContainer, int position) {
        return createTeamView(inflater, customValuesContainer, container.getTeams().get(position));
    }

    private View createTeamView(LayoutInflater inflater, ViewGroup customValuesContainer, Team team) {
        View view = inflateView(inflater, customValuesContainer, R.layout.view_chips_team);
        // The catch-all chip has no padding and a transparent background.
        if (isAnyTeam(view.getContext(), team)) {
            view.setPadding(0, 0, 0, 0);
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        else {
            view.setBackgroundResource(R.drawable.bg_rounded_grey);
            // Unlike project chips, every other team chip gets the same default chip color rather
            // than a per-team one.
            Utils.setBackgroundColor(view, ContextCompat.getColor(view.getContext(), R.color.bg_context_selector_chip_default));
        }
        TextView teamNameView = view.findViewById(R.id.row_entity_name);
        teamNameView.setText(team.getNameForUi());

        final TextView teamIcon = view.findViewById(R.id.row_entity_team_icon);
        // When the glyph is empty or null, the icon view is left at whatever visibility the chip
        // layout gives it.
        if (!StringUtils.isEmpty(TeamIcons.getIconGlyph(team.icon))) {
            TeamIcons.setIcon(teamIcon, team.icon);
            teamIcon.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.view_setup_teams_header;
    }

    @Override
    protected int getOnClickContainerId() {
        return ID_TEAM_CONTAINER;
    }

    @Override
    protected int getItemsCount() {
        return container.getTeams().size();
    }

    @Override
    protected boolean isContainsOnlyAnyItem(Context context) {
        return isContainsOnlyAnyTeam(context, container.getTeams());
    }

    private boolean isContainsOnlyAnyTeam(Context context, List<Team> teams) {
        // For example, a list holding only the catch-all team gives true, and any list of two or
        // more gives false.
        return teams.size() == 1 && isAnyTeam(context, teams.get(0));
    }

    private boolean isAnyTeam(Context context, Team team) {
        // The id and the localized name must both match for a team to be treated as the catch-all
        // entry.
        return (team.id == -1 && context.getString(R.string.any_team).equals(
                        team.getNameForUi()));
    }
}
