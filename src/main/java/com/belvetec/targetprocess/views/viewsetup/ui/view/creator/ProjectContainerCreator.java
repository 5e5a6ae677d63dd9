/*
 * Builds the projects section on the shared chip-row base, with one chip per project in list
 * order. A tap on the section reports ID_PROJECT_CONTAINER. A project counts as the catch-all
 * entry only when its id is -1 and its UI name equals the localized any_project string. That entry
 * is drawn without padding or background, and a list holding only it hides the counter.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.view.creator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.views.viewsetup.model.container.ProjectContainer;

import java.util.List;

public class ProjectContainerCreator extends ContextSelectorContainerCreator<ProjectContainer> {

    /**
     * Sent as the click id instead of a view id; the teams section uses -2, so receivers can tell
     * the two apart.
     */
    public static final int ID_PROJECT_CONTAINER = -1;

    public ProjectContainerCreator(ProjectContainer container) {
        super(container);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, ViewGroup customValuesContainer, int position) {
        return createProjectView(inflater, customValuesContainer, container.getProjects().get(position));
    }

    private View createProjectView(LayoutInflater inflater, ViewGroup customValuesContainer, Project project) {
        View view = inflateView(inflater, customValuesContainer, R.layout.view_chips_project);
        // The catch-all chip is drawn flat, as bare text with no padding and a transparent
        // background.
        if (isAnyProject(view.getContext(), project)) {
            view.setPadding(0, 0, 0, 0);
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        else {
            view.setBackgroundResource(R.drawable.bg_rounded_grey);
            // Other chips get the rounded grey shape, then a tint from Utils.parseColor. That call
            // is given the project's color string and the default chip color, which it can fall
            // back to.
            Utils.setBackgroundColor(view, Utils.parseColor(project.color,
                    ContextCompat.getColor(view.getContext(), R.color.bg_context_selector_chip_default)));
        }
        TextView projectNameView = view.findViewById(R.id.row_entity_name);
        projectNameView.setText(project.getNameForUi());
        return view;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.view_setup_projects_header;
    }

    @Override
    protected int getOnClickContainerId() {
        return ID_PROJECT_CONTAINER;
    }

    @Override
    protected int getItemsCount() {
        return container.getProjects().size();
    }

    @Override
    protected boolean isContainsOnlyAnyItem(Context context) {
        return isContainsOnlyAnyProject(context, container.getProjects());
    }

    private boolean isContainsOnlyAnyProject(Context context, List<Project> projects) {
        // For example, a list holding only the catch-all project gives true, while that entry plus
        // one real project gives false, since the size is 2.
        return projects.size() == 1 && isAnyProject(context, projects.get(0));
    }

    private boolean isAnyProject(Context context, Project project) {
        // Both conditions must hold, so a project with id -1 but another name, or one whose name
        // matches but whose id differs, draws as a normal chip.
        return  (project.id == -1 && context.getString(R.string.any_project).equals(
                        project.getNameForUi()));
    }
}
