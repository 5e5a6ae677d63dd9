/*
 * Turns a view-setup model and the app's project and team selections into one flat, ordered list
 * of item containers for the view-setup screen. createItems builds four sections in a fixed order:
 * switches, main settings, vertical lanes and horizontal lanes. Items within a section are joined
 * by dividers, and sections are framed by separators, with empty sections dropped. The project and
 * team rows fall back to a single "any" placeholder when there is nothing to narrow; otherwise the
 * selected entries get colors or icons copied from the full lists.
 */
package com.belvetec.targetprocess.views.viewsetup.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.views.context.data.AppContext;
import com.belvetec.targetprocess.views.viewsetup.model.ViewSetupModel;
import com.belvetec.targetprocess.views.viewsetup.model.container.CardTypesContainer;
import com.belvetec.targetprocess.views.viewsetup.model.container.DividerItemContainer;
import com.belvetec.targetprocess.views.viewsetup.model.container.HorizontalLaneFilterContainer;
import com.belvetec.targetprocess.views.viewsetup.model.container.HorizontalLaneTypeContainer;
import com.belvetec.targetprocess.views.viewsetup.model.container.PersonalFilterContainer;
import com.belvetec.targetprocess.views.viewsetup.model.container.ProjectContainer;
import com.belvetec.targetprocess.views.viewsetup.model.container.SectionSeparatorItemContainer;
import com.belvetec.targetprocess.views.viewsetup.model.container.SwitchContainer;
import com.belvetec.targetprocess.views.viewsetup.model.container.TeamsContainer;
import com.belvetec.targetprocess.views.viewsetup.model.container.VerticalLaneFilterContainer;
import com.belvetec.targetprocess.views.viewsetup.model.container.VerticalLaneTypeContainer;
import com.belvetec.targetprocess.views.viewsetup.model.container.ViewSetupFilterContainer;
import com.belvetec.targetprocess.views.viewsetup.model.container.ViewSetupItemContainer;

import java.util.ArrayList;
import java.util.List;

public class ViewSetupContainersUtils {
    /**
     * Typed paging collection; run fills only its items field with the merged list.
     */
    public static class Response extends PagingCollection<ViewSetupItemContainer> {
    }

    /**
     * projects, teams and appContext must be non-null, since their contents are read directly.
     * Selected Project and Team objects inside appContext can be changed in place while the list
     * is built.
     */
    public static Response run(Context context, ViewSetupModel viewSetupModel, AppContext appContext, List<Project> projects, List<Team> teams) {
        Response response = new Response();

        response.items = createItems(context, viewSetupModel, appContext, projects, teams);

        return response;
    }

    @NonNull
    private static ArrayList<ViewSetupItemContainer> createItems(Context context, ViewSetupModel viewSetupModel, AppContext appContext, List<Project> projects, List<Team> teams) {
        // Each entry is one section, and the order of the add calls below is the display order.
        ArrayList<List<ViewSetupItemContainer>> items = new ArrayList<>();

        // This section always holds exactly one item, so it is never dropped as empty.
        items.add(createSwitchContainer(viewSetupModel));

        // The project and team rows are always added, so the main section is never empty either.
        items.add(createMainContainer(context, viewSetupModel, appContext, projects, teams));

        items.add(createVerticalLaneContainer(viewSetupModel));

        items.add(createHorizontalLaneContainer(viewSetupModel));

        return mergeViewsWithOuterSeparator(items);
    }

    @NonNull
    private static List<ViewSetupItemContainer> createSwitchContainer(ViewSetupModel viewSetupModel) {
        List<ViewSetupItemContainer> switchContainer = new ArrayList<>();

        boolean isListMode = viewSetupModel.isListMode();
        boolean isShrinkEmptyColumnsEnabled = viewSetupModel.isShrinkEmptyColumns();
        boolean isLayoutWithShrinkEmptyColumnsAvailable = viewSetupModel.isShrinkEmptyColumnsOptionAvailable();
        // One switch item carries all three flags read from the model.
        switchContainer.add(new SwitchContainer(isListMode, isShrinkEmptyColumnsEnabled, isLayoutWithShrinkEmptyColumnsAvailable));

        return switchContainer;
    }

    @NonNull
    private static List<ViewSetupItemContainer> createMainContainer(Context context, ViewSetupModel viewSetupModel, AppContext appContext, List<Project> projects, List<Team> teams) {
        ArrayList<ViewSetupItemContainer> mainContainer = new ArrayList<>();

        // The order of these calls sets the row order inside the main section; the card types,
        // personal filter and view-setup filter rows appear only when their model check passes.
        addCardTypesContainerIfAvailable(mainContainer, viewSetupModel);

        addProjectsContainerIfAvailable(mainContainer, context, appContext, projects);

        addTeamsContainerIfAvailable(mainContainer, context, appContext, teams);

        addPersonalFilterContainerIfAvailable(mainContainer, viewSetupModel);

        addViewSetupFilterContainerIfAvailable(mainContainer, viewSetupModel);

        return mergeViewsWithInnerDivider(mainContainer);
    }

    @NonNull
    private static List<ViewSetupItemContainer> createVerticalLaneContainer(ViewSetupModel viewSetupModel) {
        ArrayList<ViewSetupItemContainer> verticalLaneContainer = new ArrayList<>();

        addVerticalLaneTypeContainerIfAvailable(verticalLaneContainer, viewSetupModel);

        addVerticalLaneFilterContainerIfAvailable(verticalLaneContainer, viewSetupModel);

        return mergeViewsWithInnerDivider(verticalLaneContainer);
    }

    @NonNull
    private static List<ViewSetupItemContainer> createHorizontalLaneContainer(ViewSetupModel viewSetupModel) {
        ArrayList<ViewSetupItemContainer> horizontalLaneContainer = new ArrayList<>();

        addHorizontalLaneTypeContainerIfAvailable(horizontalLaneContainer, viewSetupModel);

        addHorizontalLaneFilterContainerIfAvailable(horizontalLaneContainer, viewSetupModel);

        return mergeViewsWithInnerDivider(horizontalLaneContainer);
    }

    private static void addCardTypesContainerIfAvailable(List<ViewSetupItemContainer> mainContainer, ViewSetupModel viewSetupModel) {
        // Card types get a row only when the list has at least one entry.
        if (!viewSetupModel.getCardTypesList().isEmpty()) {
            mainContainer.add(new CardTypesContainer(viewSetupModel.getCardTypesList()));
        }
    }

    private static void addProjectsContainerIfAvailable(List<ViewSetupItemContainer> mainContainer, Context context, AppContext appContext, List<Project> projects) {
        List<Project> selectedProjects;

        // A null selection is treated as zero selected projects.
        int selectedProjectsCount = appContext.selectedProjects != null ? appContext.selectedProjects.items.size() : 0;

        // The placeholder is used when no projects are known, none are selected, or the counts
        // match. Example: 5 projects with 5 selected gives "any"; 5 projects with 2 selected shows
        // those 2.
        boolean isProjectContainerReadOnly = projects.size() == 0
            || selectedProjectsCount == 0
            || selectedProjectsCount == projects.size();

        if (isProjectContainerReadOnly) {
            // A fresh one-element list holding the placeholder replaces the selection.
            selectedProjects = new ArrayList<>();
            selectedProjects.add(createAnyProject(context));
        } else {
            // The list from appContext is passed on as is, and its elements are updated in place
            // by the color copy.
            selectedProjects = appContext.selectedProjects.items;
            updateSelectedProjectsWithColors(selectedProjects, projects);
        }

        mainContainer.add(new ProjectContainer(selectedProjects));
    }

    private static void addTeamsContainerIfAvailable(List<ViewSetupItemContainer> mainContainer, Context context, AppContext appContext, List<Team> teams) {
        List<Team> selectedTeams;

        // Same counting rule as for projects: a null selection counts as zero.
        int selectedTeamsCount = appContext.selectedTeams != null ? appContext.selectedTeams.items.size() : 0;

        // Same three placeholder cases as the project row, applied to teams.
        boolean isTeamsContainerReadOnly = teams.size() == 0
            || selectedTeamsCount == 0
            || selectedTeamsCount == teams.size();

        if (isTeamsContainerReadOnly) {
            selectedTeams = new ArrayList<>();
            selectedTeams.add(createAnyTeam(context));
        } else {
            selectedTeams = appContext.selectedTeams.items;
            // Icons are copied onto the selected Team objects held by appContext before they go
            // into the container.
            updateSelectedTeamsWithIcons(selectedTeams, teams);
        }

        mainContainer.add(new TeamsContainer(selectedTeams));
    }

    private static void addPersonalFilterContainerIfAvailable(List<ViewSetupItemContainer> mainContainer, ViewSetupModel viewSetupModel) {
        if (viewSetupModel.isPersonalFilterSet()) {
            mainContainer.add(new PersonalFilterContainer(viewSetupModel.getPersonalFilter()));
        }
    }

    private static void addViewSetupFilterContainerIfAvailable(List<ViewSetupItemContainer> mainContainer, ViewSetupModel viewSetupModel) {
        if (viewSetupModel.isViewSetupFilterSet()) {
            mainContainer.add(new ViewSetupFilterContainer(viewSetupModel.getViewSetupFilter()));
        }
    }

    private static void addVerticalLaneTypeContainerIfAvailable(List<ViewSetupItemContainer> verticalLaneContainer, ViewSetupModel viewSetupModel) {
        if (viewSetupModel.isVerticalLaneNameSet()) {
            verticalLaneContainer.add(new VerticalLaneTypeContainer(viewSetupModel.getVerticalLaneName()));
        }
    }

    private static void addVerticalLaneFilterContainerIfAvailable(List<ViewSetupItemContainer> verticalLaneContainer, ViewSetupModel viewSetupModel) {
        if (viewSetupModel.isVerticalLaneFilterSet()) {
            verticalLaneContainer.add(new VerticalLaneFilterContainer(viewSetupModel.getVerticalLaneFilter()));
        }
    }

    private static void addHorizontalLaneTypeContainerIfAvailable(List<ViewSetupItemContainer> horizontalLaneContainer, ViewSetupModel viewSetupModel) {
        if (viewSetupModel.isHorizontalLaneNameSet()) {
            horizontalLaneContainer.add(new HorizontalLaneTypeContainer(viewSetupModel.getHorizontalLaneName()));
        }
    }

    private static void addHorizontalLaneFilterContainerIfAvailable(List<ViewSetupItemContainer> horizontalLaneContainer, ViewSetupModel viewSetupModel) {
        if (viewSetupModel.isHorizontalLaneFilterSet()) {
            horizontalLaneContainer.add(new HorizontalLaneFilterContainer(viewSetupModel.getHorizontalLaneFilter()));
        }
    }

    /**
     * Puts a divider between neighbours, so [A, B, C] becomes [A, div, B, div, C]. A single item
     * stays alone, and empty input returns an empty list, which the outer merge then skips.
     */
    private static List<ViewSetupItemContainer> mergeViewsWithInnerDivider(List<ViewSetupItemContainer> viewSetupItemContainers) {
        List<ViewSetupItemContainer> mergedViewSetupItemContainers = new ArrayList<>();

        if (viewSetupItemContainers.isEmpty()) {
            return mergedViewSetupItemContainers;
        }

        mergedViewSetupItemContainers.add(viewSetupItemContainers.get(0));

        for (int i = 1; i < viewSetupItemContainers.size(); ++i) {
            mergedViewSetupItemContainers.add(new DividerItemContainer());

            mergedViewSetupItemContainers.add(viewSetupItemContainers.get(i));
        }

        return mergedViewSetupItemContainers;
    }

    /**
     * Joins sections with separators shared between neighbours. For example, [A], [], [B, C] gives
     * [sep, A, sep, B, C, sep]. An empty outer list yields nothing, but a list whose sections are
     * all empty still yields one leading separator.
     */
    private static ArrayList<ViewSetupItemContainer> mergeViewsWithOuterSeparator(List<List<ViewSetupItemContainer>> items) {
        ArrayList<ViewSetupItemContainer> mergedItems = new ArrayList<>();

        if (items.isEmpty()) {
            return mergedItems;
        }

        // Leading separator placed before the first section.
        mergedItems.add(new SectionSeparatorItemContainer());

        for (List<ViewSetupItemContainer> viewSetupItemContainer : items) {
            // Skipping here stops two separators from ending up next to each other.
            if (viewSetupItemContainer.isEmpty()) {
                continue;
            }

            mergedItems.addAll(viewSetupItemContainer);

            mergedItems.add(new SectionSeparatorItemContainer());
        }

        return mergedItems;
    }

    /**
     * For each selected project, scans the full list and copies the color from the first entry
     * with the same id. A selected project with no match keeps its existing color. The cost is
     * selected × all comparisons.
     */
    private static void updateSelectedProjectsWithColors(List<Project> selectedProjects, List<Project> projects) {
        for (Project selectedProject : selectedProjects) {
            for (Project project : projects) {
                if (selectedProject.id == project.id) {
                    selectedProject.color = project.color;
                    break;
                }
            }
        }
    }

    /**
     * Same matching as the project color copy, but copies the icon from the full team list.
     */
    private static void updateSelectedTeamsWithIcons(List<Team> selectedTeams, List<Team> teams) {
        for (Team selectedTeam : selectedTeams) {
            for (Team team : teams) {
                if (selectedTeam.id == team.id) {
                    selectedTeam.icon = team.icon;
                    break;
                }
            }
        }
    }

    @NonNull
    private static Team createAnyTeam(Context context) {
        Team any = new Team();

        // Only the id (-1) and the localized name are set on this placeholder; other fields keep
        // their defaults.
        any.id = -1;

        any.name = context.getString(R.string.any_team);

        return any;
    }

    @NonNull
    private static Project createAnyProject(Context context) {
        Project any = new Project();

        // Set the same way as the team placeholder: id -1 and a localized name.
        any.id = -1;

        any.name = context.getString(R.string.any_project);

        return any;
    }
}
