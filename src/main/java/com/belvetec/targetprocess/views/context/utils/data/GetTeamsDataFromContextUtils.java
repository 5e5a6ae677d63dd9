/*
 * Works out which team ids start selected for a context: the ids of the context's selected teams,
 * or every available team's id when the context has no selected-teams object or an empty item
 * list. Ids go into a HashSet, so duplicates collapse.
 */
package com.belvetec.targetprocess.views.context.utils.data;

import android.support.annotation.NonNull;

import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.views.context.data.AppContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GetTeamsDataFromContextUtils {

	public static class Response {
		@NonNull
		public Set<Integer> selectedTeamIds = new HashSet<>();
	}

	public static Response build(AppContext appContext, List<Team> availableTeams) {
		Response response = new Response();
		response.selectedTeamIds = createDefaultSelectedTeamIds(appContext, availableTeams);
		return response;
	}

	private static Set<Integer> createDefaultSelectedTeamIds(AppContext appContext, List<Team> availableTeams) {
		// Example: an empty selected list with available teams 2 and 4 gives {2, 4}; selected
		// teams are taken as is, without checking them against the available ones.
		boolean selectedTeamsEmpty =
				appContext.selectedTeams == null || appContext.selectedTeams.items.isEmpty();

		List<Team> selectedTeams = selectedTeamsEmpty
				? availableTeams
				: appContext.selectedTeams.items;

		return getTeamIds(selectedTeams);
	}

	private static Set<Integer> getTeamIds(List<Team> teams) {
		Set<Integer> ids = new HashSet<>();
		for (Team team : teams) {
			ids.add(team.id);
		}
		return ids;
	}

}
