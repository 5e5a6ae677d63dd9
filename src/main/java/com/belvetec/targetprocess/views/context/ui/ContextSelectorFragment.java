/*
 * Hosts the context selector screen as the View of ContextSelectorPresenter, showing a project
 * list, a team list and a save action. The layout decides the mode: with a pager, both selector
 * views are built in code and shown as tabs; without one, both are taken side by side from the
 * layout. The presenter is created in onCreate and started in onActivityCreated, once views exist.
 * Presenter and selector states are saved to the instance bundle and restored on recreation, and
 * the result and acid are reported through ResultListener.
 */
package com.belvetec.targetprocess.views.context.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.ProjectSelectorView;
import com.belvetec.targetprocess.common.controls.multiselector.team.view.ui.TeamSelectorView;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.ui.ResultListener;
import com.belvetec.targetprocess.common.ui.adapter.ViewsPagerAdapter;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.views.context.data.AppContext;

import java.util.List;
import java.util.Set;

public class ContextSelectorFragment extends BaseFragment implements ResultListener, ContextSelectorContract.View {

    /**
     * Argument and saved-state keys; KEY_ACID is public because callers read the acid from the
     * result Intent under it.
     */
    private static final String ARG_BOARD_ACID = "ARG_BOARD_ACID";
    private static final String ARG_BOARD_KEY = "ARG_BOARD_KEY";
    private static final String ARG_OPEN_TEAMS = "ARG_OPEN_TEAMS";
    private static final String KEY_PRESENTER_STATE = "KEY_PRESENTER_STATE";
    private static final String KEY_PROJECT_MULTISELECTOR_STATE = "KEY_PROJECT_MULTISELECTOR_STATE";
    private static final String KEY_TEAM_MULTISELECTOR_STATE = "KEY_TEAM_MULTISELECTOR_STATE";
    public static final String KEY_ACID = "KEY_ACID";
    /**
     * Tab positions follow the page order given to the pager adapter: projects first, teams
     * second.
     */
    private static final int TEAMS_PAGE_NUMBER = 1;
    static final int PROJECTS_PAGE_NUMBER = 0;

    /**
     * Set in onCreate, before any view or menu callback uses it.
     */
    @NonNull
    private ContextSelectorContract.Presenter mPresenter;
    private SearchView mSearchView;
    private ViewPager mPagerView;
    private TabLayout mTabLayout;
    /**
     * Found only in the wide layout; it stays null when the pager is used, so every use checks for
     * null.
     */
    @Nullable
    private View mDivider;
    private View mProgressBar;
    private ProjectSelectorView mProjectSelectorView;
    private TeamSelectorView mTeamSelectorView;
    private MenuItem mSaveContextMenuItem;

    /**
     * Builds the arguments that onCreate and getDefaultTabPosition read; openTeams makes the teams
     * tab open first on a fresh start.
     */
    public static Bundle createArguments(String boardAcid, String boardKey, boolean openTeams) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_BOARD_ACID, boardAcid);
        arguments.putString(ARG_BOARD_KEY, boardKey);
        arguments.putBoolean(ARG_OPEN_TEAMS, openTeams);
        return arguments;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String boardKey = getArguments().getString(ARG_BOARD_KEY);
        String boardAcid = getArguments().getString(ARG_BOARD_ACID);
        // The presenter gets the board acid and key from the arguments, plus the base fragment's
        // requestManager and analytics.
        setPresenter(new ContextSelectorPresenter(this, requestManager, analytics, boardAcid, boardKey));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_context_selector, container, false);
        findViews(result);
        initViews(result, savedInstanceState);
        return result;
    }

    @Override
    protected void logOpenEvent() {
        analytics.logEvent("Open: context selector");
    }

    private void findViews(View fragment) {
        mSearchView = (SearchView) findView(fragment, R.id.fragment_search);
        mPagerView = (ViewPager) findView(fragment, R.id.fragment_context_selector_pager);
        mTabLayout = (TabLayout) findView(fragment, R.id.tab_layout);
        mProgressBar = findView(fragment, R.id.progress_bar);
    }

    private void initViews(View fragment, @Nullable Bundle savedInstanceState) {
        initControllers(fragment, savedInstanceState);
        initSearchView();
    }

    /**
     * A layout without the pager view is treated as wide, so the selectors are taken from the
     * layout instead of paged tabs.
     */
    private void initControllers(View fragment, @Nullable Bundle savedInstanceState) {
        if (mPagerView == null) {
            initForWideScreen(fragment, savedInstanceState);
        } else {
            initForNarrowScreen(savedInstanceState);
        }
    }

    /**
     * The selector views are created in code, so their saved state is restored from the bundle
     * right after creation, before they are handed to the pager.
     */
    private void initForNarrowScreen(@Nullable Bundle savedInstanceState) {
        mTeamSelectorView = new TeamSelectorView(getContext());
        mProjectSelectorView = new ProjectSelectorView(getContext());
        restoreSelectorsState(savedInstanceState);
        // The view array order must match PROJECTS_PAGE_NUMBER and TEAMS_PAGE_NUMBER, since tab
        // positions index these pages.
        mPagerView.setAdapter(
                new ViewsPagerAdapter(
                        new View[]{mProjectSelectorView, mTeamSelectorView},
                        new String[]{
                                getString(R.string.context_selector_projects),
                                getString(R.string.context_selector_teams)
                        })
        );
        mTabLayout.setupWithViewPager(mPagerView);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Forwards every tab change to the presenter; after recreation the fragment reads
                // the opened tab back from the presenter's saved state.
                mPresenter.onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initForWideScreen(View fragment, @Nullable Bundle savedInstanceState) {
        mTeamSelectorView = (TeamSelectorView) fragment.findViewById(R.id.team_multiselector_view);
        mProjectSelectorView = (ProjectSelectorView) fragment.findViewById(R.id.project_multiselector_view);
        mDivider = fragment.findViewById(R.id.divider);
        restoreSelectorsState(savedInstanceState);
        // On recreation the divider is shown right away instead of only after onDataLoaded.
        if (savedInstanceState != null) {
            showDivider();
        }
    }

    /**
     * Restores each selector only if the bundle holds its key; a null bundle means a fresh start,
     * and nothing is restored.
     */
    private void restoreSelectorsState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TEAM_MULTISELECTOR_STATE)) {
            mTeamSelectorView.onRestoreInstanceState(savedInstanceState.getParcelable(KEY_TEAM_MULTISELECTOR_STATE));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_PROJECT_MULTISELECTOR_STATE)) {
            mProjectSelectorView.onRestoreInstanceState(savedInstanceState.getParcelable(KEY_PROJECT_MULTISELECTOR_STATE));
        }
    }

    private void initSearchView() {
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, because filtering already happened as the
                // text changed.
                Utils.hideSoftKeyboard(getActivity(), mSearchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mProjectSelectorView.filter(newText);
                mTeamSelectorView.filter(newText);
                return true;
            }
        });
    }

    /**
     * The presenter starts here, after onCreateView, so its View callbacks find the selector views
     * and the progress bar in place.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ContextSelectorPresenter.ContextSelectorState savedState = null;
        if (savedInstanceState != null) {
            savedState = (ContextSelectorPresenter.ContextSelectorState) savedInstanceState.getSerializable(KEY_PRESENTER_STATE);
        }
        mPresenter.start(savedState);
        // The tab is set after start; in the wide layout there is no pager, and nothing is done.
        openDefaultTabIfPagerAvailable(savedState);

    }

    private void openDefaultTabIfPagerAvailable(@Nullable ContextSelectorPresenter.ContextSelectorState savedState) {
        if (mPagerView != null) {
            mPagerView.setCurrentItem(getDefaultTabPosition(savedState));
        }
    }

    /**
     * On a fresh start this is the teams tab if ARG_OPEN_TEAMS is true and the projects tab
     * otherwise; after a restore it is the tab stored in the saved state.
     */
    private int getDefaultTabPosition(@Nullable ContextSelectorPresenter.ContextSelectorState savedState) {
        if (savedState == null) {
            return getArguments() != null && getArguments().getBoolean(ARG_OPEN_TEAMS, false) ? TEAMS_PAGE_NUMBER : PROJECTS_PAGE_NUMBER;
        } else {
            return savedState.lastOpenedTab;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the presenter state and both selector states under the keys read back in
        // onActivityCreated and restoreSelectorsState.
        outState.putSerializable(KEY_PRESENTER_STATE, mPresenter.getContextSelectorState());
        outState.putParcelable(KEY_PROJECT_MULTISELECTOR_STATE, mProjectSelectorView.onSaveInstanceState());
        outState.putParcelable(KEY_TEAM_MULTISELECTOR_STATE, mTeamSelectorView.onSaveInstanceState());
    }

    @Override
    public void onStop() {
        Utils.hideSoftKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Save sends both selectors' current selections to the presenter; the item is kept so
        // onPrepareOptionsMenu can enable or disable it.
        mSaveContextMenuItem = menu.add(R.string.action_save)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        mPresenter.saveContext(
                                mProjectSelectorView.getCurrentSelection(),
                                mTeamSelectorView.getCurrentSelection());
                        return true;
                    }
                });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Enabling follows the presenter's flag, which setMenuEnabled updates before it
        // invalidates the menu to re-run this method.
        mSaveContextMenuItem.setEnabled(mPresenter.isMenuEnabled());
    }

    @Override
    protected boolean hasOptionsMenuItems() {
        return true;
    }

    @Override
    public int getResult() {
        // Returns RESULT_OK only when the presenter reports that the user context was updated.
        return mPresenter.isUserContextUpdatedSuccessfully() ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    @Override
    public Intent getResultData() {
        Intent result = new Intent();
        AppContext savedAppContext = mPresenter.getAppContext();
        // The acid extra is added only when the presenter has an app context; otherwise the Intent
        // has no extras.
        if (savedAppContext != null) {
            result.putExtra(KEY_ACID, savedAppContext.acid);
        }
        return result;
    }

    @Override
    public void setPresenter(ContextSelectorContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Save stays disabled and the progress bar stays visible until onRequestEnd.
     */
    @Override
    public void onRequestStart() {
        setMenuEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestEnd() {
        setMenuEnabled(true);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void close() {
        // Does nothing if the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDataLoaded(List<Project> availableProjects,
                             Set<Integer> selectedProjectIds,
                             List<Team> availableTeams,
                             Set<Integer> selectedTeamIds) {
        // Both selectors get their items and initial selections, and then the divider appears in
        // the wide layout.
        mProjectSelectorView.initData(availableProjects, selectedProjectIds);
        mTeamSelectorView.initData(availableTeams, selectedTeamIds);
        showDivider();
    }

    private void showDivider() {
        if (mDivider != null) {
            mDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the flag in the presenter, then invalidateOptionsMenu makes the activity rebuild the
     * menu, which calls onPrepareOptionsMenu.
     */
    private void setMenuEnabled(boolean menuEnabled) {
        mPresenter.setMenuEnabled(menuEnabled);
        getActivity().invalidateOptionsMenu();
    }

}
