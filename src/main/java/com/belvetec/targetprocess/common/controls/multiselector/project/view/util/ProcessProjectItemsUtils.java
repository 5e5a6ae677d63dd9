/*
 * Applies a set of checked project ids to every project row, including program children, then
 * derives each program's checked state from its children and optionally sets which programs are
 * expanded. Items are changed in place and returned in a new list holding the same objects.
 */
package com.belvetec.targetprocess.common.controls.multiselector.project.view.util;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProgramItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectAdapterItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Apply checked state to ProjectItems.
 * Update ProgramItem check state;
 * Update ProgramItem expanded/collapsed state;
 */
public class ProcessProjectItemsUtils {

    public static Response process(
            List<ProjectAdapterItem> items,
            Set<Integer> checkedProjectIds,
            @Nullable Set<Integer> programsToExpand
    ) {
        Response response = new Response();
        response.items = processProjectItems(items, checkedProjectIds, programsToExpand);
        return response;
    }

    public static class Response {
        public ArrayList<ProjectAdapterItem> items = new ArrayList<>();
    }


    private static ArrayList<ProjectAdapterItem> processProjectItems(
            List<ProjectAdapterItem> allItems,
            Set<Integer> checkedProjectIds,
            @Nullable Set<Integer> programsToExpand
    ) {
        ArrayList<ProjectAdapterItem> updatedList = new ArrayList<>(allItems);

        for (ProjectAdapterItem checkedItem : updatedList) {
            if (checkedItem instanceof ProjectItem) {
                ProjectItem project = (ProjectItem) checkedItem;

                // A project is checked exactly when its id is in the set; ids absent from the set
                // uncheck rows, so the set must hold the full selection.
                project.setChecked(checkedProjectIds.contains(project.getProjectId()));
            } else if (checkedItem instanceof ProgramItem) {
                ProgramItem program = (ProgramItem) checkedItem;

                for (ProjectItem p : program.getProjects()) {
                    p.setChecked(checkedProjectIds.contains(p.getProjectId()));
                }

                // Must follow the loop above so the count reads the fresh child states.
                updateProgramItemCheckState(program);

                // Null leaves expansion untouched; a non-null set expands only the listed programs
                // and collapses all others.
                if (programsToExpand != null) {
                    program.setExpanded(programsToExpand.contains(program.getProgramId()));
                }
            }
        }

        return updatedList;
    }

    private static void updateProgramItemCheckState(ProgramItem program) {
        int numberOfSelectedProjects = 0;

        for (ProjectItem p : program.getProjects()) {
            if (p.isChecked()) numberOfSelectedProjects++;
        }

        // Example: 3 children with 2 checked gives 2, and all 3 checked gives 1; a program with no
        // children has 0 selected and gets 0.
        int checkedState = numberOfSelectedProjects != 0
                ? (numberOfSelectedProjects == program.getProjects().size() ? 1 : 2)
                : 0;

        program.setCheckedState(checkedState);
    }
}
