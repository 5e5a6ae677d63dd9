/*
 * Turns the grouped row list into the sequence shown on screen: each program row is followed
 * directly by its children when it is expanded.
 */
package com.belvetec.targetprocess.common.controls.multiselector.project.view.util;

import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProgramItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectAdapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Flatten expanded/filtered list. Removes collapsed programs children
 */
public class FlattenProjectsListUtils {

    public static Response flatten(List<ProjectAdapterItem> items) {
        Response response = new Response();
        response.items = flattenProjectsList(items);
        return response;
    }

    public static class Response {
        public ArrayList<ProjectAdapterItem> items = new ArrayList<>();
    }


    private static ArrayList<ProjectAdapterItem> flattenProjectsList(List<ProjectAdapterItem> items) {
        ArrayList<ProjectAdapterItem> flatList = new ArrayList<>();

        for (ProjectAdapterItem item : items) {
            if (item instanceof ProgramItem) {
                ProgramItem program = (ProgramItem) item;
                flatList.add(item);

                if (program.isExpanded()) {
                    // Children are added whatever their filtered flag, so a program kept by a
                    // title match lists every child, including ones whose own title failed the
                    // filter. Example: program P expanded with A and B gives P, A, B; collapsed it
                    // gives only P.
                    flatList.addAll(program.getProjects());
                }
            } else {
                flatList.add(item);
            }
        }

        return flatList;
    }
}
