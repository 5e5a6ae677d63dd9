/*
 * Callbacks for list row actions: checking a program, expanding a program, and checking a project.
 */
package com.belvetec.targetprocess.common.controls.multiselector.project.view.adapter;

public interface ProjectEventListener {

    void onProgramCheckChanged(int programId, boolean checkValue);

    void onProgramExpandStateChange(int programId, boolean isExpanded);

    void onProjectCheckChanged(int projectId, boolean checkValue);

}
