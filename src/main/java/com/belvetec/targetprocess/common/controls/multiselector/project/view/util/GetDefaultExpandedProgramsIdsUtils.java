/*
 * Expands each program that has at least one checked child and collapses the rest, returning the
 * ids of the expanded programs in list order. Checked states must already be applied to the
 * children, for example by ProcessProjectItemsUtils, since only the children's current flags are
 * read.
 */
package com.belvetec.targetprocess.common.controls.multiselector.project.view.util;

import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProgramItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectAdapterItem;

import java.util.ArrayList;
import java.util.List;

public class GetDefaultExpandedProgramsIdsUtils {

    public static List<Integer> getDefaultProgramExpandedState(List<ProjectAdapterItem> allItems) {
        List<Integer> programsWithSelectedProjects = new ArrayList<>();

        for (ProjectAdapterItem item : allItems) {
            if (item instanceof ProgramItem) {
                ProgramItem programItem = (ProgramItem) item;

                boolean isExpDef = programItem.hasAtLeastOneSelectedProject();

                programItem.setExpanded(isExpDef);

                if (isExpDef) {
                    programsWithSelectedProjects.add(programItem.getProgramId());
                }
            }
        }

        return programsWithSelectedProjects;
    }
}
