/*
 * Callback for the header checkbox, given the requested new check state.
 */
package com.belvetec.targetprocess.common.controls.multiselector.project.view.view;

public interface ProjectsHeaderEventListener {

    void onProjectsHeaderCheckboxCheckChanged(boolean newCheckState);

}
