/*
 * Keeps a list of projects sorted by display name, ignoring case, and passes itself to its
 * creator; equality and hash follow the list in that order.
 */
package com.belvetec.targetprocess.views.viewsetup.model.container;

import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.views.viewsetup.ui.view.creator.ProjectContainerCreator;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProjectContainer implements ViewSetupItemContainer {
    private List<Project> mProjects;

    public ProjectContainer(List<Project> projects) {
        // Stored by reference, not copied, so caller and container share one list.
        mProjects = projects;
        // Sorts that shared list in place, stably, so "alpha" and "Alpha" keep their input order;
        // a null list throws.
        Collections.sort(projects, new Comparator<Project>() {
            @Override
            public int compare(Project project, Project t1) {
                return project.getNameForUi().compareToIgnoreCase(t1.getNameForUi());
            }
        });
    }

    public List<Project> getProjects() {
        return mProjects;
    }

    @Override
    public ProjectContainerCreator getContainerCreator() {
        return new ProjectContainerCreator(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ProjectContainer.class != o.getClass()) return false;

        ProjectContainer that = (ProjectContainer) o;

        return mProjects != null ? mProjects.equals(that.mProjects) : that.mProjects == null;
    }

    @Override
    public int hashCode() {
        return mProjects != null ? mProjects.hashCode() : 0;
    }
}
