/*
 * Wraps one project as a selectable row, tracking whether it is checked and whether its title
 * matches the current filter text.
 */
package com.belvetec.targetprocess.common.controls.multiselector.project.view.data;

import com.belvetec.targetprocess.common.data.model.Project;

import java.io.Serializable;

public class ProjectItem extends ProjectAdapterItem implements Serializable {
    private Project mProject;
    private boolean mIsChecked;
    /**
     * Starts true, so a project counts as visible until a filter is applied.
     */
    private boolean mIsFiltered = true;

    public ProjectItem(Project project) {
        mProject = project;
    }

    @Override
    public String getTitle() {
        return mProject.getNameForUi();
    }


    public void setChecked(boolean checked) {
        this.mIsChecked = checked;
    }


    @Override
    public boolean isChecked() {
        return mIsChecked;
    }


    /**
     * Matching is a case-insensitive substring test; an empty filter always matches, which is how
     * resetting marks every project visible again. Returns the new flag.
     */
    public boolean setFilter(String filter) {
        mIsFiltered = getTitle().toLowerCase().contains(filter.toLowerCase());
        return mIsFiltered;
    }

    public boolean isFiltered() {
        return mIsFiltered;
    }


    /**
     * A program id of -1 is treated the same as no program, so such projects stay top-level rows.
     */
    public boolean hasParentProgram() {
        return mProject.program != null && mProject.program.id != -1;
    }

    /**
     * Returns -1 when there is no parent program.
     */
    public int getParentProgramId() {
        return hasParentProgram() ? mProject.program.id : -1;
    }


    public Integer getProjectId() {
        return mProject.id;
    }

    public String getColor() {
        return mProject.color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProjectItem that = (ProjectItem) o;

        if (mIsChecked != that.mIsChecked) return false;
        if (mIsFiltered != that.mIsFiltered) return false;
        return mProject != null ? mProject.equals(that.mProject) : that.mProject == null;
    }

    @Override
    public int hashCode() {
        int result = mProject != null ? mProject.hashCode() : 0;
        result = 31 * result + (mIsChecked ? 1 : 0);
        result = 31 * result + (mIsFiltered ? 1 : 0);
        return result;
    }
}
