/*
 * Lets the user pick one merged entity state, or an "all states" entry, as the entity-state
 * filter. newInstance stores the filter and the state list in the arguments. initWithArguments
 * copies the list and prepends the all-states entry. onActivityCreated then binds the list to a
 * single-choice ListView and checks the row that matches the current filter. The OK button builds
 * a new filter from the checked row and reports it only when it differs from the current one,
 * while Cancel just closes.
 */
package com.belvetec.targetprocess.search.filter.ui.selectors;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.search.filter.model.EntityStateFilter;
import com.belvetec.targetprocess.search.filter.model.MergedEntityState;

import java.util.ArrayList;
import java.util.List;

public class EntityStateFilterSelectDialogFragment extends FilterListSelectDialogFragment<EntityStateFilter> {

    private static final String ARG_ENTITY_STATES = "ARG_ENTITY_STATES";

    private ArrayAdapter<MergedEntityState> mAdapter;
    private ArrayList<MergedEntityState> mStates;

    public static EntityStateFilterSelectDialogFragment newInstance(EntityStateFilter filter, ArrayList<MergedEntityState> entityStates) {
        EntityStateFilterSelectDialogFragment entityStateFilterSelectDialogFragment = new EntityStateFilterSelectDialogFragment();
        Bundle args = createArguments(filter);
        // The list travels as a Serializable, so MergedEntityState and its data must stay
        // serializable.
        args.putSerializable(ARG_ENTITY_STATES, entityStates);
        entityStateFilterSelectDialogFragment.setArguments(args);
        return entityStateFilterSelectDialogFragment;
    }

    @Override
    protected Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EntityStateFilter newFilter = getCurrentFilter();
                // Analytics and the callback fire only for a real change, and OK closes the dialog
                // in every case.
                if (onValueChangedCallback != null && !filter.equals(newFilter)) {
                    if (filterItemViewCallback != null) {
                        filterItemViewCallback.onAnalyticsEvent(Analytics.buildSearchSetEntityStateFilter(newFilter));
                    }
                    onValueChangedCallback.onValueSelected(newFilter);
                }
                dismiss();
            }
        });
        builder.setTitle(R.string.search_filter_title_entity_state);
        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Single-choice mode is what lets getCheckedItemPosition return the one selected row in
        // getCurrentFilter.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    protected void initWithArguments(Bundle args) {
        super.initWithArguments(args);
        // The list is copied so that inserting the extra entry does not alter the list held in the
        // arguments.
        mStates = new ArrayList<>((ArrayList<MergedEntityState>) args.getSerializable(ARG_ENTITY_STATES));
        // Index 0 is therefore the all-states entry, which selectCurrentItem uses as its fallback.
        mStates.add(0, createAllEntityStates());
    }

    // The "all states" option has no entity state data
    private MergedEntityState createAllEntityStates() {
        MergedEntityState state = new MergedEntityState();
        state.data = new ArrayList<>();
        state.name = App.getAppResources().getString(R.string.search_filter_all_states);
        return state;
    }

    private void initData() {
        // ArrayAdapter renders each row from the item's toString, so MergedEntityState's string
        // form is the text shown.
        mAdapter = new ArrayAdapter<MergedEntityState>(getContext(),
                R.layout.row_single_choice_radio, mStates);

        listView.setAdapter(mAdapter);
        selectCurrentItem();
    }

    private EntityStateFilter getCurrentFilter() {
        EntityStateFilter newFilter = new EntityStateFilter();
        int checkedItemPosition = listView.getCheckedItemPosition();
        // If no row is checked or the adapter is not yet built, the result is a new
        // EntityStateFilter with no values set.
        if (checkedItemPosition != ListView.INVALID_POSITION && mAdapter != null) {
            MergedEntityState selectedEntityState = mAdapter.getItem(checkedItemPosition);
            // Empty data marks the all-states entry, which produces a null name. Any other row
            // passes its merged name and the ids of every state that shares it.
            if (selectedEntityState.data.isEmpty()) {
                newFilter.setValues(null, selectedEntityState.data);
            } else {
                newFilter.setValues(selectedEntityState.name, selectedEntityState.data);
            }
        }
        return newFilter;
    }

    private void selectCurrentItem() {
        boolean hasCurrentOption = false;

        List<MergedEntityState.EntityStateData> existingData = filter.getValues();
        // Rows are matched by List.equals on the data pairs, element by element in order. For
        // example, a filter holding [(1,4),(5,9)] checks the Open row built from those same pairs.
        if (!existingData.isEmpty()) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                MergedEntityState item = mAdapter.getItem(i);
                if (existingData.equals(item.data)) {
                    listView.setItemChecked(i, true);
                    hasCurrentOption = true;
                    break;
                }
            }

            // If no row matches the stored data, or the filter holds none, the all-states row at
            // index 0 is checked.
            if (!hasCurrentOption) {
                listView.setItemChecked(0, true);
            }
        } else {
            listView.setItemChecked(0, true);
        }
    }
}
