/*
 * Defines the two sides of the context selector screen. The View shows projects and teams,
 * progress and errors, and can close itself. The Presenter loads data, tracks menu and tab state,
 * saves the selection and reports the outcome.
 */
package com.belvetec.targetprocess.views.context.ui;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.views.context.data.AppContext;

import java.util.List;
import java.util.Set;

public interface ContextSelectorContract {
    interface View extends BaseView<Presenter> {
        /**
         * Receives all available items together with the ids that should start out selected.
         */
        void onDataLoaded(List<Project> availableProjects,
                          Set<Integer> selectedProjectIds,
                          List<Team> availableTeams,
                          Set<Integer> selectedTeamIds);

        void close();

        void onRequestStart();

        void onRequestEnd();

        void showError(@StringRes int messageRes, SpiceException exception);
    }

    interface Presenter extends BasePresenter {
        /**
         * savedState is null on a fresh start; after recreation it holds what
         * getContextSelectorState returned when the screen was saved.
         */
        void start(@Nullable ContextSelectorPresenter.ContextSelectorState savedState);

        void onTabSelected(int position);

        void setMenuEnabled(boolean menuEnabled);

        void saveContext(List<Integer> selectedProjects, List<Integer> selectedTeams);

        boolean isMenuEnabled();

        boolean isUserContextUpdatedSuccessfully();

        @Nullable
        ContextSelectorPresenter.ContextSelectorState getContextSelectorState();

        @Nullable
        AppContext getAppContext();
    }
}
