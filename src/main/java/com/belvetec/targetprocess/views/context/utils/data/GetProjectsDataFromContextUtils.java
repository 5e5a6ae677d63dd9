/*
 * Works out which project ids start selected for a context: the ids of the context's selected
 * projects, or the ids of every available project when the context has no selected-projects object
 * or its item list is empty. Ids go into a HashSet, so duplicates collapse.
 */
package com.belvetec.targetprocess.views.context.utils.data;

import android.support.annotation.NonNull;

import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.views.context.data.AppContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GetProjectsDataFromContextUtils {

	public static class Response {
		@NonNull
		public Set<Integer> selectedProjectIds = new HashSet<>();
	}

	public static Response build(AppContext appContext, List<Project> availableProjects) {
		Response response = new Response();
		response.selectedProjectIds = createSelectedProjectsIdsList(appContext, availableProjects);
		return response;
	}

	private static Set<Integer> createSelectedProjectsIdsList(AppContext appContext, List<Project> availableProjects) {
		// Example: selectedProjects null, available ids 3 and 7, gives {3, 7}; selected items with
		// id 5 give {5}, even if 5 is not among the available projects.
		boolean selectedProjectsEmpty =
				appContext.selectedProjects == null || appContext.selectedProjects.items.isEmpty();

		List<Project> sourceProjects = selectedProjectsEmpty
				? availableProjects
				: appContext.selectedProjects.items;

		return getProjectIds(sourceProjects);
	}

	private static Set<Integer> getProjectIds(List<Project> projects) {
		Set<Integer> ids = new HashSet<>();
		for (Project project : projects) {
			ids.add(project.id);
		}
		return ids;
	}

}
