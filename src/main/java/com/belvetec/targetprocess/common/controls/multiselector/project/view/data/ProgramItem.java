/*
 * Groups the project rows that share one parent program into a single row, holding the children in
 * insertion order plus a checked state and an expanded flag. The util classes set the checked
 * state from the children and toggle expansion, so this item is mutable state shared between them.
 */
package com.belvetec.targetprocess.common.controls.multiselector.project.view.data;

import com.belvetec.targetprocess.common.data.model.Program;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProgramItem extends ProjectAdapterItem implements Serializable {
    private Program mProgram;
    private ArrayList<ProjectItem> mProjects = new ArrayList<>();
    /**
     * 0 means no child checked, 1 all checked, 2 some checked, as set by ProcessProjectItemsUtils;
     * any nonzero value makes isChecked true, so a partly checked program sorts with the checked
     * rows.
     */
    private int mCheckedState = 0;
    private boolean mIsExpanded = false;

    public ProgramItem(Program program) {
        mProgram = program;
    }

    @Override
    public String getTitle() {
        return mProgram.getNameForUi();
    }

    @Override
    public boolean isChecked() {
        return mCheckedState != 0;
    }

    public int getCheckedState() {
        return mCheckedState;
    }

    public void addProject(ProjectItem project) {
        mProjects.add(project);
    }

    public void setExpanded(boolean expanded) {
        mIsExpanded = expanded;
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public void setCheckedState(int state) {
        mCheckedState = state;
    }

    public boolean hasAtLeastOneSelectedProject() {
        for (ProjectItem projectItem : mProjects) {
            if (projectItem.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list, so when callers sort it or change it, this program's children are
     * reordered in place.
     */
    public List<ProjectItem> getProjects() {
        return mProjects;
    }

    public Integer getProgramId() {
        return mProgram.id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProgramItem that = (ProgramItem) o;

        // Equality covers all state, including children and flags, so the same program compares
        // unequal once its check or expansion state changes.
        if (mCheckedState != that.mCheckedState) return false;
        if (mIsExpanded != that.mIsExpanded) return false;
        if (mProgram != null ? !mProgram.equals(that.mProgram) : that.mProgram != null)
            return false;
        return mProjects != null ? mProjects.equals(that.mProjects) : that.mProjects == null;
    }

    @Override
    public int hashCode() {
        int result = mProgram != null ? mProgram.hashCode() : 0;
        result = 31 * result + (mProjects != null ? mProjects.hashCode() : 0);
        result = 31 * result + mCheckedState;
        result = 31 * result + (mIsExpanded ? 1 : 0);
        return result;
    }
}
