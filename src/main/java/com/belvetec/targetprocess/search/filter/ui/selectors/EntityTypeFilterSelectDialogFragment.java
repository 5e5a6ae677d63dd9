/*
 * Shows a single-choice list of entity types, with an extra "all entities" row at the top, and
 * turns the row the user confirms into an EntityTypeFilter. The base class's onCreateDialog
 * inflates the list, loads the copied type list from the arguments and builds the AlertDialog.
 * onActivityCreated then attaches the adapter and checks the row that matches the incoming filter.
 * On OK, callbacks fire only when the chosen filter differs from the one the dialog opened with.
 * The injected SpiceManager is started in onStart and asked to stop in onStop.
 */
package com.belvetec.targetprocess.search.filter.ui.selectors;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.EntityType;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.search.filter.model.EntityTypeFilter;
import com.belvetec.targetprocess.search.filter.ui.views.FilterItemView;

import java.util.ArrayList;

import javax.inject.Inject;

public class EntityTypeFilterSelectDialogFragment extends FilterListSelectDialogFragment<EntityTypeFilter>
{
    /**
     * Bundle key for the entity type list; it sits next to the filter key that the base class
     * writes.
     */
    private static final String ARG_ENTITY_TYPES = "ARG_ENTITY_TYPES";

    /**
     * Index 0 is always the synthetic "all" entry, so list positions and adapter rows line up with
     * this list.
     */
    private ArrayList<EntityType> mEntityTypes;

    @Inject
    SpiceManager requestManager;

    @Inject
    ToastManager toastManager;
    
    /**
     * Stays null until initData runs, and getCurrentFilter checks for that.
     */
    private SimpleEntityTypeSingleChoiceAdapter mAdapter;

    public static EntityTypeFilterSelectDialogFragment newInstance(EntityTypeFilter currentFilter, ArrayList<EntityType> entityTypes)
    {
        EntityTypeFilterSelectDialogFragment dialogFragment = new EntityTypeFilterSelectDialogFragment();

        // The base arguments already carry the current filter, and the type list is added beside
        // it; initWithArguments reads both back.
        Bundle arguments = createArguments(currentFilter);
        arguments.putSerializable(ARG_ENTITY_TYPES, entityTypes);
        dialogFragment.setArguments(arguments);

        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Fills requestManager and toastManager, which onStart relies on.
        App.getInstance().getDaggerComponent().inject(this);
    }

    @Override
    protected Dialog createDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Built from the row that is checked now, not from the stored filter.
                EntityTypeFilter filter = getCurrentFilter();

                // The field is qualified because the local variable shadows it. Picking the same
                // type again just closes the dialog without notifying anyone.
                if (onValueChangedCallback != null && !EntityTypeFilterSelectDialogFragment.this.filter.equals(filter))
                {
                    if (filterItemViewCallback != null)
                    {
                        filterItemViewCallback.onAnalyticsEvent(Analytics.buildSearchSetEntityTypeFilter(filter));
                    }

                    onValueChangedCallback.onValueSelected(filter);
                }
                // The dialog is dismissed whether or not a change was reported.
                dismiss();
            }
        });

        builder.setTitle(R.string.search_filter_title_entity_type);
        builder.setView(rootView);

        return builder.create();
    }

    @Override
    protected void initWithArguments(Bundle arguments)
    {
        super.initWithArguments(arguments);

        // Copies the list so that inserting the "all" entry leaves the bundle's list unchanged. A
        // missing list argument makes this copy throw.
        mEntityTypes = new ArrayList<>((ArrayList<EntityType>) arguments.getSerializable(ARG_ENTITY_TYPES));
        mEntityTypes.add(0, createAllEntityType());
    }

    private EntityType createAllEntityType()
    {
        EntityType allEntityType = new EntityType();
        // The id -1 marks the "all" row; getCurrentFilter turns it into a filter with a null name
        // and a null value.
        allEntityType.id = -1;
        allEntityType.name = getContext().getString(R.string.search_filter_all_entities);

        return allEntityType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Adapter setup waits until here, when onCreateDialog has already set listView and
        // mEntityTypes.
        initData();
    }

    @Override
    protected void initViews()
    {
        super.initViews();

        // Single choice lets getCheckedItemPosition report the one selected row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    private void initData()
    {
        mAdapter = new SimpleEntityTypeSingleChoiceAdapter(getContext(), mEntityTypes);
        listView.setAdapter(mAdapter);

        // Runs after setAdapter because checked positions refer to adapter rows.
        selectCurrentItem();
    }

    private EntityTypeFilter getCurrentFilter()
    {
        EntityTypeFilter newFilter = new EntityTypeFilter();

        int position = listView.getCheckedItemPosition();
        // With nothing checked, or no adapter yet, the filter is returned exactly as its
        // constructor left it.
        if (position != ListView.INVALID_POSITION && mAdapter != null)
        {
            EntityType currentEntityType = (EntityType) mAdapter.getItem(position);
            if (currentEntityType.id != -1)
            {
                newFilter.setValue(currentEntityType.getNameForUi(), currentEntityType.id);
            }
            else
            {
                newFilter.setValue(null, null);
            }
        }

        return newFilter;
    }
    
    private void selectCurrentItem()
    {
        // Linear search for the row whose id equals the filter value. For example, value 7 with
        // rows [all(-1), A(4), B(7)] checks row 2. A null value or an id not in the list falls
        // back to row 0, the "all" entry.
        Integer value = this.filter.getValue();
        if (value != null)
        {
            boolean found = false;
            for (int i = 0; i < mAdapter.getCount(); i++)
            {
                EntityType element = (EntityType) mAdapter.getItem(i);
                if (element.id == value)
                {
                    listView.setItemChecked(i, true);
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                //select all
                listView.setItemChecked(0, true);
            }
        }
        else
        {
            //select all
            listView.setItemChecked(0, true);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Ties the request manager to the host activity for the time the fragment is started.
        requestManager.start(getActivity());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        requestManager.shouldStop();
    }
}
