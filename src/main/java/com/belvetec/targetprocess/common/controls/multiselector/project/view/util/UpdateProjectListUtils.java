/*
 * Refreshes the selector after the selection or expansion changes: checked states are applied, the
 * list is flattened for display, and the header checkbox state is computed from the flattened
 * rows. The order matters, since flattening reads the expansion flags and the header state reads
 * the checked flags that processing sets.
 */
package com.belvetec.targetprocess.common.controls.multiselector.project.view.util;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectAdapterItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Apply checked state to ProjectItems.
 * Flatten expanded/filtered list. Removes collapsed programs children
 * Compute the header checkbox state.
 */
public class UpdateProjectListUtils {
    public static Response update(
            List<ProjectAdapterItem> allItems,
            Set<Integer> checkedProjectIds,
            @Nullable Set<Integer> programsToExpand
    ) {
        Response response = new Response();

        ProcessProjectItemsUtils.Response processResponse = ProcessProjectItemsUtils.process(
                allItems,
                checkedProjectIds,
                programsToExpand
        );

        FlattenProjectsListUtils.Response flattenResponse = FlattenProjectsListUtils.flatten(processResponse.items);

        response.allProjectsCheckBoxState = GetProjectsHeaderCheckboxStateUtils.getCheckboxState(flattenResponse.items);

        response.flatItems = flattenResponse.items;

        return response;
    }

    public static class Response {
        public ArrayList<ProjectAdapterItem> flatItems = new ArrayList<>();
        /**
         * Uses the -1, 0, 1, 2 codes from GetProjectsHeaderCheckboxStateUtils.
         */
        public int allProjectsCheckBoxState;
    }
}
