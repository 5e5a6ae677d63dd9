/*
 * The contract for a project picker that shows projects grouped under programs. Its view is also
 * an IMultiSelectorView over Project items keyed by Integer ids, so the base multi-select fragment
 * can host it. The presenter takes row and header events through the two listener interfaces it
 * extends. It gets its data from start or restoreState and hands out its serializable state
 * through getState for saving. The view receives a flat list of items and one of three header
 * modes.
 */
package com.belvetec.targetprocess.common.controls.multiselector.project.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.common.controls.multiselector.base.view.IMultiSelectorView;
import com.belvetec.targetprocess.common.controls.multiselector.base.view.OnCheckStateChangedListener;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.adapter.ProjectEventListener;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectAdapterItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.view.ProjectsHeaderEventListener;
import com.belvetec.targetprocess.common.data.model.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface ProjectSelectorContract {

    interface View extends BaseView<Presenter>, IMultiSelectorView<Project, Integer> {

        /**
         * isFilterActive tells the view whether the list is a search result or the full tree.
         */
        void onProjectsListReady(ArrayList<ProjectAdapterItem> items, boolean isFilterActive);

        /**
         * The presenter uses this header without a filter, the found-projects header while
         * filtering, and the no-projects header when the computed header state is -1.
         */
        void showAllProjectsCheckBoxInHeader(int checkBoxState);

        void showFoundProjectsCheckBoxInHeader(int checkBoxState);

        void showNoProjectsFoundViewInHeader();

    }

    interface Presenter extends BasePresenter, ProjectEventListener, ProjectsHeaderEventListener {

        void start(List<Project> data, Set<Integer> selectedItems);

        void restoreState(@NonNull ProjectSelectorPresenter.State state);

        void setOnCheckStateChangedListener(OnCheckStateChangedListener onCheckStateChangedListener);

        void filter(String query);

        /**
         * Null until start or restoreState has run.
         */
        @Nullable ProjectSelectorPresenter.State getState();

        List<Integer> getCurrentSelectedProjectsIds();

    }

}
