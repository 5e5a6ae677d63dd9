/*
 * Self-contained team multi-selector holding all teams, the subset matching the filter, and the
 * set of selected ids. Each init, filter or restore rebuilds the list from the matching subset.
 * Each click changes the id set, notifies the listener, and re-syncs row checks and the tri-state
 * header. Because the selection is stored by id, it survives filtering. All four fields are saved
 * into a Bundle and restored.
 */
package com.belvetec.targetprocess.common.controls.multiselector.team.view.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.multiselector.base.view.IMultiSelectorView;
import com.belvetec.targetprocess.common.controls.multiselector.base.view.OnCheckStateChangedListener;
import com.belvetec.targetprocess.common.controls.multiselector.base.view.utils.CheckboxSelectorUtils;
import com.belvetec.targetprocess.common.data.model.Team;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class TeamSelectorView extends LinearLayout implements IMultiSelectorView<Team, Integer> {

    private static final String KEY_SUPER_STATE = "KEY_SUPER_STATE";
    private static final String KEY_TEAMS = "KEY_TEAMS";
    private static final String KEY_SELECTED_TEAMS_IDS = "KEY_SELECTED_TEAMS_IDS";
    private static final String KEY_FILTER = "KEY_FILTER";

    private CheckBox mHeaderCheckBox;
    private TextView mHeaderTextView;
    private ListView mTeamsListView;

    private OnCheckStateChangedListener mOnCheckStateChangedListener;
    /**
     * Full team list. mFoundTeams holds, in the same order, the teams whose UI name contains
     * mFilter, so list positions equal mFoundTeams indices.
     */
    private ArrayList<Team> mTeams = new ArrayList<>();
    private ArrayList<Team> mFoundTeams = new ArrayList<>();
    /**
     * Keyed by team id, so teams hidden by the filter keep their selection.
     */
    private HashSet<Integer> mSelectedTeamsIds = new HashSet<>();
    /**
     * An empty filter matches every team whose UI name is non-null.
     */
    private String mFilter = "";

    public TeamSelectorView(Context context) {
        this(context, null);
    }

    public TeamSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setId(R.id.team_multiselector_view);
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_multi_selector_list, this);

        mHeaderCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mHeaderTextView = (TextView) findViewById(R.id.text);
        findViewById(R.id.header).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHeaderCheckBox.getVisibility() == VISIBLE) {
                    for (Team team : mFoundTeams) {
                        // If the header is checked, every found team is removed from the
                        // selection; otherwise every found team is added. Teams hidden by the
                        // filter are not touched.
                        if (mHeaderCheckBox.isChecked()) {
                            mSelectedTeamsIds.remove(team.id);
                        } else {
                            mSelectedTeamsIds.add(team.id);
                        }
                    }
                    onSelectionChanged();
                }
            }
        });
        mTeamsListView = (ListView) findViewById(R.id.list_view);
        // In multiple-choice mode, ListView toggles a row's checked state before onItemClick, so
        // isItemChecked returns the new value.
        mTeamsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mTeamsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mFoundTeams because the adapter was built from it in the
                // same order.
                int teamId = mFoundTeams.get(position).id;
                if (mTeamsListView.isItemChecked(position)) {
                    mSelectedTeamsIds.add(teamId);
                } else {
                    mSelectedTeamsIds.remove(teamId);
                }
                onSelectionChanged();
            }
        });

        setSaveEnabled(true);
    }

    @Override
    public void initData(List<Team> teams, Set<Integer> selectedTeamsIds) {
        // Both collections are copied, so later changes by the caller do not reach this view.
        mTeams = new ArrayList<>(teams);
        mSelectedTeamsIds = new HashSet<>(selectedTeamsIds);
        updateTeamsList();
        setVisibility(VISIBLE);
    }

    public void filter(String query) {
        // Null is treated as an empty filter, which shows all teams.
        mFilter = query == null ? "" : query;
        updateTeamsList();
    }

    @Override
    public List<Integer> getCurrentSelection() {
        // A fresh list in HashSet order, not display order. It includes selected teams hidden by
        // the filter.
        return new ArrayList<>(mSelectedTeamsIds);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOnCheckStateChangedListener(OnCheckStateChangedListener listener) {
        mOnCheckStateChangedListener = listener;
    }

    private void onSelectionChanged() {
        if (mOnCheckStateChangedListener != null) {
            // The listener is told before rows and header are redrawn.
            mOnCheckStateChangedListener.onCheckStateChanged();
        }
        updateSelectedItems();
    }

    private void updateTeamsList() {
        mFoundTeams = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Team team : mTeams) {
            if (StringUtils.containsIgnoreCase(team.getNameForUi(), mFilter)) {
                mFoundTeams.add(team);
                names.add(team.getNameForUi());
            }
        }
        // A new adapter starts with no rows checked, so updateSelectedItems reapplies the checks
        // from the id set.
        mTeamsListView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.row_multiple_choice, names));
        updateSelectedItems();
    }

    private void updateSelectedItems() {
        int selectedCount = 0;
        for (int i = 0; i < mFoundTeams.size(); i++) {
            boolean isSelected = mSelectedTeamsIds.contains(mFoundTeams.get(i).id);
            mTeamsListView.setItemChecked(i, isSelected);
            selectedCount += isSelected ? 1 : 0;
        }
        // Example: 4 found with 2 selected gives SEMI_CHECKED, 4 of 4 gives CHECKED, and 0 found
        // gives EMPTY.
        int state = mFoundTeams.isEmpty() ? CheckboxSelectorUtils.CHECKBOX_STATE_EMPTY
                : selectedCount == 0 ? CheckboxSelectorUtils.CHECKBOX_STATE_UNCHECKED
                : selectedCount == mFoundTeams.size() ? CheckboxSelectorUtils.CHECKBOX_STATE_CHECKED
                : CheckboxSelectorUtils.CHECKBOX_STATE_SEMI_CHECKED;
        mHeaderCheckBox.setVisibility(mFoundTeams.isEmpty() ? GONE : VISIBLE);
        mHeaderCheckBox.setChecked(CheckboxSelectorUtils.isContainerCheckboxChecked(state));
        mHeaderCheckBox.setButtonDrawable(CheckboxSelectorUtils.getContainerCheckboxResId(state));
        // Text for no matches, for all teams when the filter is empty, or for found teams.
        mHeaderTextView.setText(mFoundTeams.isEmpty() ? R.string.context_selector_no_teams_found
                : mFilter.isEmpty() ? R.string.context_selector_all_teams : R.string.context_selector_found_teams);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
        // Team must be Serializable for this list to be saved.
        state.putSerializable(KEY_TEAMS, mTeams);
        state.putSerializable(KEY_SELECTED_TEAMS_IDS, mSelectedTeamsIds);
        state.putString(KEY_FILTER, mFilter);
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER_STATE));
        // Unchecked casts that rely on the Bundle coming from onSaveInstanceState.
        mTeams = (ArrayList<Team>) bundle.getSerializable(KEY_TEAMS);
        mSelectedTeamsIds = (HashSet<Integer>) bundle.getSerializable(KEY_SELECTED_TEAMS_IDS);
        mFilter = bundle.getString(KEY_FILTER);
        // Rebuilds the list and header from the restored fields and shows the view in every case.
        updateTeamsList();
        setVisibility(VISIBLE);
    }
}
