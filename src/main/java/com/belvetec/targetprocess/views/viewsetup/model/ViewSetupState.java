/*
 * Mutable, serializable holder for the view-setup screen: the setup model, the app context, the
 * selected acid, and the projects and teams on offer. Mutators forward to the model and do nothing
 * while no model is set. Getters fall back to defaults without one: list mode on, shrink off,
 * empty strings.
 */
package com.belvetec.targetprocess.views.viewsetup.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.views.context.data.AppContext;

import java.io.Serializable;
import java.util.ArrayList;

public class ViewSetupState implements Serializable {
    @Nullable private ViewSetupModel mViewSetupModel;
    @Nullable private AppContext mAppContext;
    @Nullable private String mCurrentAcid;
    private ArrayList<Project> mAvailableProjects = new ArrayList<>();
    private ArrayList<Team> mAvailableTeams = new ArrayList<>();

    /**
     * Resets the current acid to the model's; call setCurrentAcid afterwards to keep a different
     * selection.
     */
    public void setViewSetupModel(@Nullable ViewSetupModel viewSetupModel) {
        mViewSetupModel = viewSetupModel;
        mCurrentAcid = mViewSetupModel != null ? mViewSetupModel.getAcid() : null;
    }

    public void setAppContext(@NonNull AppContext appContext) {
        mAppContext = appContext;
    }

    public void setCurrentAcid(@Nullable String acid) {
        mCurrentAcid = acid;
    }

    public void setPersonalFilter(String personalFilter) {
        if (mViewSetupModel != null) {
            mViewSetupModel.setPersonalFilter(personalFilter);
        }
    }

    public void setListMode(boolean isListMode) {
        if (mViewSetupModel != null) {
            mViewSetupModel.setListMode(isListMode);
        }
    }

    public void setShrinkEmptyColumns(boolean isShrinkEmptyColumns) {
        if (mViewSetupModel != null) {
            mViewSetupModel.setShrinkEmptyColumns(isShrinkEmptyColumns);
        }
    }

    @Nullable
    public ViewSetupModel getViewSetupModel() {
        return mViewSetupModel;
    }

    public String getBoardKey() {
        return mViewSetupModel != null ? mViewSetupModel.getBoardKey() : "";
    }

    /**
     * With no model, list mode reads as true while shrinking reads as false.
     */
    public boolean isListMode() {
        return mViewSetupModel == null || mViewSetupModel.isListMode();
    }

    public boolean isShrinkEmptyColumns() {
        return mViewSetupModel != null && mViewSetupModel.isShrinkEmptyColumns();
    }

    public String getPersonalFilter() {
        return mViewSetupModel != null ? mViewSetupModel.getPersonalFilter() : "";
    }

    @Nullable
    public AppContext getAppContext() {
        return mAppContext;
    }

    /**
     * Reads the acid kept here, which may differ from the model's after setCurrentAcid.
     */
    public String getAcid() {
        return mCurrentAcid == null ? "" : mCurrentAcid;
    }

    /**
     * Stores the given list itself rather than a copy.
     */
    public void setAvailableProjects(ArrayList<Project> projects) {
        mAvailableProjects = projects;
    }

    public ArrayList<Project> getAvailableProjects() {
        return mAvailableProjects;
    }

    public void setAvailableTeams(ArrayList<Team> teams) {
        mAvailableTeams = teams;
    }

    public ArrayList<Team> getAvailableTeams() {
        return mAvailableTeams;
    }

    /**
     * Both the model and the app context must have been set.
     */
    public boolean isInitialized() {
        return mViewSetupModel != null && mAppContext != null;
    }
}
