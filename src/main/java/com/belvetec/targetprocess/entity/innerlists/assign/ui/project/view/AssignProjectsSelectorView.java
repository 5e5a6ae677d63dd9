/*
 * Project selector view that differs from its parent only in the presenter it creates. Assignment
 * screens therefore get the programs-first ordering from AssignProjectsSelectorPresenter, while
 * layout and selection handling stay in ProjectSelectorView.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.ui.project.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.belvetec.targetprocess.common.controls.multiselector.project.view.ProjectSelectorContract;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.ProjectSelectorView;

public class AssignProjectsSelectorView extends ProjectSelectorView {

    public AssignProjectsSelectorView(Context context) {
        super(context);
    }

    public AssignProjectsSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ProjectSelectorContract.Presenter createPresenter() {
        return new AssignProjectsSelectorPresenter(this);
    }
}
