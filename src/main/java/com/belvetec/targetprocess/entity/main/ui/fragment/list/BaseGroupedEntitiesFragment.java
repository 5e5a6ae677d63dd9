/*
 * Shows entities in an expandable list with floating group headers, grouped by a GROUP type that a
 * subclass-supplied adapter provides. The current entity list is kept in mEntities, saved to the
 * state bundle and reapplied on restore or when the view is rebuilt. updateListView either builds
 * a new adapter and expands every group, or swaps in entities and expands only groups that did not
 * exist before, so groups the user collapsed stay collapsed. Expand and collapse listeners log
 * analytics and are removed during programmatic expansion, so only user actions are logged.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.entity.main.ui.adapter.GroupedEntitiesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents base entities list sorted by something grouped.
 */
public abstract class BaseGroupedEntitiesFragment<ENTITY extends Entity, GROUP extends Entity>
        extends BaseEntitiesListFragment {

    private static final String KEY_ENTITIES = "KEY_ENTITIES";

    protected FloatingGroupExpandableListView listView;
    protected GroupedEntitiesAdapter<ENTITY, GROUP> adapter;

    private ArrayList<ENTITY> mEntities;
    /**
     * Logs a group expansion with the requester name and the filter state; it is not attached
     * while the code itself expands groups.
     */
    private ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            analytics.logActionEntityListChangeGroupExpandState(getOpenEntityRequester(), true, getFilterState());
        }
    };
    private ExpandableListView.OnGroupCollapseListener mOnGroupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(int groupPosition) {
            analytics.logActionEntityListChangeGroupExpandState(getOpenEntityRequester(), false, getFilterState());
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // The entity list must be Serializable to survive in the bundle; the cast is
            // unchecked.
            mEntities = (ArrayList<ENTITY>) savedInstanceState.getSerializable(KEY_ENTITIES);
            if (mEntities != null) {
                // onActivityCreated runs after onCreateView, so listView already exists here.
                updateListView(mEntities);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null if no list was loaded, and restoring then skips the update.
        outState.putSerializable(KEY_ENTITIES, mEntities);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        listView = findView(view, R.id.fragment_entities_list);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_grouped_entities;
    }

    @Override
    protected void filter(String filterValue) {
        if (adapter != null) {
            // adapter.filter returns the matching count, which decides whether the empty view
            // shows.
            updateEmptyViewVisibility(adapter.filter(filterValue));
        }
    }

    @Override
    protected int getEntitiesNumber() {
        // Gives 0 before an adapter exists, which keeps the filter hidden.
        return adapter == null ? 0 : adapter.getOriginCount();
    }

    @Override
    protected void initListView() {
        super.initListView();

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override public boolean onChildClick(ExpandableListView parent, View clickedView,
                                                  int groupPosition, int childPosition, long id) {
                Object item = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                handleItemClick(item);
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        setExpandListenersEnabled(true);

        // Reapplies entities kept from an earlier view; the new listView has no adapter yet, so
        // updateListView builds one.
        if (mEntities != null) updateListView(mEntities);
    }

    @Override
    public void onFilterChanged(String filterValue) {
        super.onFilterChanged(filterValue);
        // After filtering, every group is expanded so that matches are not hidden in collapsed
        // groups.
        expandAllGroups();
    }

    protected abstract GroupedEntitiesAdapter<ENTITY, GROUP> getAdapter(List<ENTITY> items);

    protected void updateListView(ArrayList<ENTITY> entities) {
        mEntities = entities;

        // The second check catches a recreated listView that has no adapter while the old adapter
        // field survives.
        if (adapter == null || listView.getExpandableListAdapter() == null) {
            adapter = getAdapter(entities);
            listView.setAdapter(new WrapperExpandableListAdapter(adapter));
            expandAllGroups();
        } else {
            // Groups are read before and after setEntities; e.g. old [A, C] and new [A, B, C]
            // expand only index 1 (B).
            List<GROUP> oldGroups = adapter.getGroups();

            adapter.setEntities(entities);

            List<GROUP> newGroups = adapter.getGroups();
            expandNewGroups(oldGroups, newGroups);
        }

        // Uses the full list size first; updateFilterView then re-filters and corrects it to the
        // filtered count.
        updateEmptyViewVisibility(entities.size());
        updateFilterView();
    }

    /**
     * True once any list has been set, even an empty one.
     */
    protected boolean isEntitiesListLoaded() {
        return mEntities != null;
    }

    private void expandAllGroups() {
        if (listView != null && adapter != null) {
            // Listeners are removed so that programmatic expansion is not logged as a user action.
            setExpandListenersEnabled(false);

            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }

            setExpandListenersEnabled(true);
        }
    }

    private void expandNewGroups(List<GROUP> oldGroups, List<GROUP> newGroups) {
        if (listView == null) return;

        setExpandListenersEnabled(false);

        for (int i = 0; i < newGroups.size(); i++) {
            // Groups are matched with contains, so this depends on the group type's equals.
            if (!oldGroups.contains(newGroups.get(i))) {
                listView.expandGroup(i);
            }
        }

        setExpandListenersEnabled(true);
    }

    private void setExpandListenersEnabled(boolean expandListenersEnabled) {
        if (expandListenersEnabled) {
            listView.setOnGroupExpandListener(mOnGroupExpandListener);
            listView.setOnGroupCollapseListener(mOnGroupCollapseListener);
        } else {
            listView.setOnGroupExpandListener(null);
            listView.setOnGroupCollapseListener(null);
        }
    }
}
