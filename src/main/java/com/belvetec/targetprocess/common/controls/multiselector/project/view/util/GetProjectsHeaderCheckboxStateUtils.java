/*
 * Computes the select-all checkbox state from the projects currently passing the filter: -1 for an
 * empty list, 2 when both checked and unchecked visible projects exist, 1 when only checked ones
 * exist, and 0 otherwise, including when none pass the filter.
 */
package com.belvetec.targetprocess.common.controls.multiselector.project.view.util;

import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProgramItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectAdapterItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectItem;

import java.util.List;

public class GetProjectsHeaderCheckboxStateUtils {

    public static Integer getCheckboxState(List<ProjectAdapterItem> items) {
        if (items.isEmpty()) {
            return -1;
        }

        boolean atLeastOneChecked = false;
        boolean atLeastOneUnchecked = false;

        for (ProjectAdapterItem item : items) {
            if (item instanceof ProjectItem) {
                if (!((ProjectItem) item).isFiltered()) {
                    continue;
                } else if (item.isChecked()) {
                    atLeastOneChecked = true;
                } else {
                    atLeastOneUnchecked = true;
                }
            } else if (item instanceof ProgramItem) {
                // Program rows contribute only through their children; the program's own checked
                // state is not read.
                for (ProjectItem projectItem : ((ProgramItem) item).getProjects()) {
                    if (!projectItem.isFiltered()) {
                        continue;
                    } else if (projectItem.isChecked()) {
                        atLeastOneChecked = true;
                    } else {
                        atLeastOneUnchecked = true;
                    }

                    // no reason to continue
                    if (atLeastOneChecked && atLeastOneUnchecked) {
                        break;
                    }
                }
            }

            // Only two flags are kept, so a project seen twice, as in a flattened list where
            // expanded children follow their program, cannot change the result, and the scan can
            // stop once both are set.
            if (atLeastOneChecked && atLeastOneUnchecked) {
                break;
            }
        }

        return (atLeastOneChecked && atLeastOneUnchecked) ? 2 : (atLeastOneChecked ? 1 : 0);
    }
}
