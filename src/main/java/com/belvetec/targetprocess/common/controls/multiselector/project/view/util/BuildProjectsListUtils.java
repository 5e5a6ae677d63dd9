/*
 * Builds the initial row list for the project selector: projects are grouped under program rows,
 * checked states are applied, and rows are sorted with a supplied comparator both at the top level
 * and inside each program. The comparator class orders rows by optional program-first placement,
 * then checked before unchecked, then title ignoring case.
 */
package com.belvetec.targetprocess.common.controls.multiselector.project.view.util;

import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProgramItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectAdapterItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectItem;
import com.belvetec.targetprocess.common.data.model.Project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BuildProjectsListUtils {
    public static List<ProjectAdapterItem> build(
            List<Project> projects,
            Set<Integer> checkedProjectIds,
            Comparator<ProjectAdapterItem> comparator
    ) {
        // Passing an empty but non-null expand set makes processing collapse every program, since
        // no id is contained in it.
        List<ProjectAdapterItem> fullList = ProcessProjectItemsUtils.process(
                createFullList(projects),
                checkedProjectIds,
                new HashSet<Integer>()
        ).items;

        sort(fullList, comparator);
        return fullList;
    }

    private static List<ProjectAdapterItem> createFullList(List<Project> projects) {
        List<ProjectAdapterItem> items = new ArrayList<>();

        // Keyed by program id; LinkedHashMap keeps programs in the order their first project
        // appears, though the final sort reorders them.
        Map<Integer, ProgramItem> programs = new LinkedHashMap<>();

        for (Project project : projects) {
            ProjectItem projectItem = new ProjectItem(project);

            if (projectItem.hasParentProgram()) {
                ProgramItem programItem;
                int programId = projectItem.getParentProgramId();

                if (programs.containsKey(programId)) {
                    programItem = programs.get(programId);
                } else {
                    // The program row is built from the first project seen for that id.
                    programItem = new ProgramItem(project.program);
                }

                programItem.addProject(projectItem);
                programs.put(programId, programItem);
            } else {
                items.add(projectItem);
            }
        }

        // Standalone projects come first and program rows after them, before sorting.
        items.addAll(programs.values());

        return items;
    }

    /**
     * Children are sorted separately because they live inside their program, not in the top-level
     * list.
     */
    private static void sort(List<ProjectAdapterItem> items, Comparator<ProjectAdapterItem> comparator) {
        Collections.sort(items, comparator);

        for (ProjectAdapterItem item : items) {
            if (item instanceof ProgramItem) {
                Collections.sort(((ProgramItem) item).getProjects(), comparator);
            }
        }
    }

    public static class ProjectListComparator implements Comparator<ProjectAdapterItem>, Serializable {
        private boolean mIsProgramsFirst;

        public static ProjectListComparator defaultComparator() {
            return new ProjectListComparator(false);
        }

        public static ProjectListComparator programsFirstComparator() {
            return new ProjectListComparator(true);
        }

        private ProjectListComparator(boolean isProgramsFirst) {
            this.mIsProgramsFirst = isProgramsFirst;
        }

        @Override
        public int compare(ProjectAdapterItem lhs, ProjectAdapterItem rhs) {
            int comp = 0;

            // Programs-first example: lhs program and rhs project give 0 - 1 = -1, so the program
            // sorts first; two rows of the same kind give 0 and fall through to the next rule.
            if (mIsProgramsFirst) {
                comp = rhs instanceof ProgramItem ? 1 : 0;
                comp -= lhs instanceof ProgramItem ? 1 : 0;
            }

            // isChecked items goes first
            if (comp == 0) {
                // Arguments are reversed so true sorts before false: lhs checked and rhs unchecked
                // give false.compareTo(true) = -1.
                comp = ((Boolean) rhs.isChecked()).compareTo(lhs.isChecked());
            }

            // afterwards sort by title
            if (comp == 0) {
                comp = lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
            }

            return comp;
        }
    }
}
