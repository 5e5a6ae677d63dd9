/*
 * Narrows the row list to the rows matching a filter text, case-insensitively, while updating each
 * project's filtered flag and expanding programs that stay visible. An empty or null text instead
 * restores every row and marks all projects visible.
 */
package com.belvetec.targetprocess.common.controls.multiselector.project.view.util;

import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProgramItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectAdapterItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Updates isFiltered for ProjectItems in list
 */
public class FilterProjectsListUtils {
    /**
     * Items are mutated in place; the returned list is a new list holding the same objects.
     */
    public static Response filter(List<ProjectAdapterItem> allItems, String filterText) {
        Response response = new Response();
        response.filteredItems = filterProjectsList(allItems, filterText);
        return response;
    }

    public static class Response {
        public ArrayList<ProjectAdapterItem> filteredItems = new ArrayList<>();
    }


    private static ArrayList<ProjectAdapterItem> filterProjectsList(List<ProjectAdapterItem> items, String filterText) {
        return !StringUtils.isEmpty(filterText)
                ? applyFilter(items, filterText)
                : resetFilter(items);
    }

    private static ArrayList<ProjectAdapterItem> applyFilter(List<ProjectAdapterItem> items, String filterText) {
        ArrayList<ProjectAdapterItem> filtered = new ArrayList<>();

        for (ProjectAdapterItem item : items) {
            if (item instanceof ProgramItem) {
                ProgramItem program = (ProgramItem) item;

                // When the program title matches, the program is kept whatever its children match,
                // but each child's flag is still updated from its own title.
                if (program.getTitle().toLowerCase().contains(filterText.toLowerCase())) {
                    for (ProjectItem project : program.getProjects()) {
                        project.setFilter(filterText);
                    }
                    program.setExpanded(true);
                    filtered.add(program);
                    continue;
                }

                boolean hasMatchedChild = false;

                for (ProjectItem project : program.getProjects()) {
                    // setFilter runs before the || so every child gets its flag updated, not only
                    // those before the first match.
                    boolean isFilterPassed = project.setFilter(filterText);
                    hasMatchedChild = hasMatchedChild || isFilterPassed;
                }

                // Programs with no matching title and no matching child are dropped, and their
                // expanded flag is left as it was.
                if (hasMatchedChild) {
                    program.setExpanded(true);
                    filtered.add(program);
                }
            } else if (item instanceof ProjectItem) {
                ProjectItem project = (ProjectItem) item;

                if (project.setFilter(filterText)) {
                    filtered.add(project);
                }
            }
        }

        return filtered;
    }

    /**
     * Keeps all rows and expansion states; setFilter with an empty string sets each project's flag
     * back to true.
     */
    private static ArrayList<ProjectAdapterItem> resetFilter(List<ProjectAdapterItem> items) {
        ArrayList<ProjectAdapterItem> filtered = new ArrayList<>(items);

        for (ProjectAdapterItem item : filtered) {
            if (item instanceof ProgramItem) {
                ProgramItem program = (ProgramItem) item;
                for (ProjectItem project : program.getProjects()) {
                    project.setFilter("");
                }
            } else if (item instanceof ProjectItem) {
                ProjectItem project = (ProjectItem) item;
                project.setFilter("");
            }
        }

        return filtered;
    }
}
