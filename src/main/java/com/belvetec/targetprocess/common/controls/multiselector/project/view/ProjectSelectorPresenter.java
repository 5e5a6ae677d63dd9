/*
 * Keeps the selection, expansion and filter state of a program and project tree in a serializable
 * State, and redraws the view after every change. start builds that state from raw data, while
 * restoreState takes over a saved one. Each event handler changes the State, tells the check
 * listener when the selection changes and then calls updateProjectsItems. That method asks
 * UpdateProjectListUtils for the flat rows and the header check state and sends both to the view.
 * Every public handler does nothing until mState exists.
 */
package com.belvetec.targetprocess.common.controls.multiselector.project.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belvetec.targetprocess.common.controls.multiselector.base.view.OnCheckStateChangedListener;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProgramItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectAdapterItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.util.BuildProjectsListUtils;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.util.FilterProjectsListUtils;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.util.FlattenProjectsListUtils;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.util.GetDefaultExpandedProgramsIdsUtils;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.util.UpdateProjectListUtils;
import com.belvetec.targetprocess.common.data.model.Project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ProjectSelectorPresenter implements ProjectSelectorContract.Presenter {

    private ProjectSelectorContract.View mView;
    /**
     * Told only about selection changes, not about expand, collapse or filter changes.
     */
    private OnCheckStateChangedListener mOnCheckStateChangedListener;

    /**
     * Null before start or restoreState; isInited tests this, and each event handler returns early
     * while it is null.
     */
    @Nullable
    private State mState;

    public ProjectSelectorPresenter(ProjectSelectorContract.View view) {
        mView = view;
    }

    @Override
    public void start(List<Project> data, Set<Integer> selectedItems) {
        mState = new State();
        // The built list is kept as originalProjectItems, which lookups and filtering always read,
        // while currentProjectItems starts from FlattenProjectsListUtils's result over it.
        mState.originalProjectItems = new ArrayList<>(BuildProjectsListUtils.build(data, selectedItems, createProjectsComparator()));
        mState.currentProjectItems = FlattenProjectsListUtils.flatten(mState.originalProjectItems).items;
        // Copied, so later clicks change this presenter's set and not the caller's.
        mState.currentSelectedProjectsIds = new HashSet<>(selectedItems);
        // The starting expansion is derived from the current items, not taken from the caller.
        mState.currentExpandedProgramsIds = new HashSet<>(GetDefaultExpandedProgramsIdsUtils.getDefaultProgramExpandedState(mState.currentProjectItems));
        updateProjectsItems();
    }

    /**
     * Protected so a subclass can supply a different ordering for the built list.
     */
    protected Comparator<ProjectAdapterItem> createProjectsComparator() {
        return BuildProjectsListUtils.ProjectListComparator.defaultComparator();
    }

    @Override
    public void restoreState(@NonNull State state) {
        // Takes the saved instance itself, so later changes write into that same object.
        mState = state;
        updateProjectsItems();
    }

    @Override
    public void setOnCheckStateChangedListener(OnCheckStateChangedListener onCheckStateChangedListener) {
        mOnCheckStateChangedListener = onCheckStateChangedListener;
    }

    @Override
    public void onProgramCheckChanged(int programId, boolean checkValue) {
        if (!isInited()) return;

        ProgramItem programItem = getProgramItemById(programId);
        // An id that matches no top-level program is ignored without a redraw or a notification.
        if (programItem == null) return;

        if (checkValue) {
            // Passing true ticks every project of the program whatever its filter flag. For
            // example, with projects 1, 2 and 3 where only 2 has isFiltered() true, all three ids
            // get added.
            selectProjects(programItem.getProjects(), true);
        } else {
            unselectProjects(programItem.getProjects(), true);
        }

        // The listener is told before the redraw, and only after the selection set has changed.
        if (mOnCheckStateChangedListener != null) {
            mOnCheckStateChangedListener.onCheckStateChanged();
        }
        updateProjectsItems();
    }

    @Override
    public void onProgramExpandStateChange(int programId, boolean isExpanded) {
        if (!isInited()) return;

        ProgramItem programItem = getProgramItemById(programId);
        if (programItem == null) return;

        // Expansion is kept by program id and does not notify the check listener.
        if (isExpanded) {
            mState.currentExpandedProgramsIds.add(programItem.getProgramId());
        } else {
            mState.currentExpandedProgramsIds.remove(programItem.getProgramId());
        }
        updateProjectsItems();
    }

    @Override
    public void onProjectCheckChanged(int projectId, boolean checkValue) {
        if (!isInited()) return;

        ProjectItem projectItem = getProjectItemById(projectId);
        // Found in the original list, so a project hidden by the current filter can still be
        // matched.
        if (projectItem == null) return;

        if (checkValue) {
            selectProjects(Collections.singletonList(projectItem), true);
        } else {
            unselectProjects(Collections.singletonList(projectItem), true);
        }

        if (mOnCheckStateChangedListener != null) {
            mOnCheckStateChangedListener.onCheckStateChanged();
        }
        updateProjectsItems();
    }

    @Override
    public void onProjectsHeaderCheckboxCheckChanged(boolean newCheckState) {
        if (!isInited()) return;

        // The header passes false, so only projects whose isFiltered() is true change. With
        // projects 1, 2 and 3 where only 2 matches, checking the header adds just 2.
        updateProjectsSelectionState(mState.currentProjectItems, newCheckState);

        if (mOnCheckStateChangedListener != null) {
            mOnCheckStateChangedListener.onCheckStateChanged();
        }

        updateProjectsItems();
    }


    private void updateProjectsSelectionState(List<? extends ProjectAdapterItem> items, boolean selectProjects) {
        if (selectProjects) {
            selectProjects(items, false);
        } else {
            unselectProjects(items, false);
        }
    }

    /**
     * ProgramItem entries are expanded into their projects; a set ignores duplicate ids, so an id
     * reached twice is added once.
     */
    private void selectProjects(List<? extends ProjectAdapterItem> items, boolean selectAll) {
        for (ProjectAdapterItem item : items) {
            if (item instanceof ProjectItem) {
                ProjectItem projectItem = (ProjectItem) item;
                if (selectAll || projectItem.isFiltered()) {
                    mState.currentSelectedProjectsIds.add(projectItem.getProjectId());
                }
            } else if (item instanceof ProgramItem) {
                for (ProjectItem projectItem : ((ProgramItem) item).getProjects()) {
                    if (selectAll || projectItem.isFiltered()) {
                        mState.currentSelectedProjectsIds.add(projectItem.getProjectId());
                    }
                }
            }
        }
    }

    /**
     * Mirrors selectProjects; removing an id that is not selected does nothing.
     */
    private void unselectProjects(List<? extends ProjectAdapterItem> items, boolean unselectAll) {
        for (ProjectAdapterItem item : items) {
            if (item instanceof ProjectItem) {
                ProjectItem projectItem = (ProjectItem) item;
                if (unselectAll || projectItem.isFiltered()) {
                    mState.currentSelectedProjectsIds.remove(projectItem.getProjectId());
                }
            } else if (item instanceof ProgramItem) {
                for (ProjectItem projectItem : ((ProgramItem) item).getProjects()) {
                    if (unselectAll || projectItem.isFiltered()) {
                        mState.currentSelectedProjectsIds.remove(projectItem.getProjectId());
                    }
                }
            }
        }
    }

    @Override
    public void filter(final String query) {
        if (!isInited()) return;

        // StringUtils.isEmpty is true for null or "", so either one turns filtering off.
        mState.isFilterActive = !StringUtils.isEmpty(query);
        // Filtering always starts from the original list, so typing a longer query does not
        // compound with earlier results.
        FilterProjectsListUtils.Response response = FilterProjectsListUtils.filter(mState.originalProjectItems, query);
        mState.currentProjectItems = response.filteredItems;
        updateProjectsItems();
    }

    @Nullable
    @Override
    public State getState() {
        return mState;
    }

    private void updateProjectsItems() {
        // While filtering, null is passed instead of the saved expanded ids; the saved set itself
        // is left alone, so clearing the query brings the earlier expansion back.
        HashSet<Integer> expandedProgramsIds = mState.isFilterActive ? null : mState.currentExpandedProgramsIds;
        UpdateProjectListUtils.Response response = UpdateProjectListUtils.update(mState.currentProjectItems, mState.currentSelectedProjectsIds, expandedProgramsIds);
        mView.onProjectsListReady(response.flatItems, mState.isFilterActive);
        updateAllProjectsCheckbox(response.allProjectsCheckBoxState);
    }

    private void updateAllProjectsCheckbox(int allProjectsCheckBoxState) {
        // -1 matches CHECKBOX_STATE_EMPTY, the case where no project row remains to check.
        if (allProjectsCheckBoxState == -1) {
            mView.showNoProjectsFoundViewInHeader();
        } else {
            if (mState.isFilterActive) {
                mView.showFoundProjectsCheckBoxInHeader(allProjectsCheckBoxState);
            } else {
                mView.showAllProjectsCheckBoxInHeader(allProjectsCheckBoxState);
            }
        }
    }

    @Override
    public List<Integer> getCurrentSelectedProjectsIds() {
        // Returns a new list each call, and an empty one before initialization.
        return isInited() ? new ArrayList<>(mState.currentSelectedProjectsIds) : new ArrayList<Integer>();
    }

    private boolean isInited() {
        return mState != null;
    }

    @Nullable
    private ProjectItem getProjectItemById(int projectId) {
        // Checks top-level projects and the projects nested inside each program.
        for (ProjectAdapterItem item : mState.originalProjectItems) {
            if (item instanceof ProjectItem) {
                ProjectItem projectItem = (ProjectItem) item;
                if (projectId == projectItem.getProjectId()) {
                    return projectItem;
                }
            } else if (item instanceof ProgramItem) {
                for (ProjectItem projectItem : ((ProgramItem) item).getProjects()) {
                    if (projectId == projectItem.getProjectId()) {
                        return projectItem;
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    private ProgramItem getProgramItemById(int programId) {
        // Only top-level ProgramItem entries are checked, so a program is never found inside
        // another item.
        for (ProjectAdapterItem item : mState.originalProjectItems) {
            if (item instanceof ProgramItem) {
                ProgramItem programItem = (ProgramItem) item;
                if (programId == programItem.getProgramId()) {
                    return programItem;
                }
            }
        }
        return null;
    }


    // Serializable
    @SuppressWarnings("WeakerAccess")
    static class State implements Serializable {
        /**
         * The fields use the concrete ArrayList and HashSet types, which implement Serializable,
         * rather than the List and Set interfaces.
         */
        ArrayList<ProjectAdapterItem> originalProjectItems = new ArrayList<>();
        ArrayList<ProjectAdapterItem> currentProjectItems = new ArrayList<>();
        HashSet<Integer> currentSelectedProjectsIds = new HashSet<>();
        HashSet<Integer> currentExpandedProgramsIds = new HashSet<>();
        boolean isFilterActive = false;
    }

}
