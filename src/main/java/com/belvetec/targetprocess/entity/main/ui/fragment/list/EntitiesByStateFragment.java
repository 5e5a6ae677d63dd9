/*
 * Groups entities by EntityState by supplying an EntitiesByStateAdapter to the grouped-list base
 * class.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.list;

import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.EntityState;
import com.belvetec.targetprocess.entity.main.ui.adapter.EntitiesByStateAdapter;
import com.belvetec.targetprocess.entity.main.ui.adapter.GroupedEntitiesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for entities grouped by state
 *
 * @param <ENTITY> type of entity
 */
public abstract class EntitiesByStateFragment<ENTITY extends Entity>
        extends BaseGroupedEntitiesFragment<ENTITY, EntityState> {

    /**
     * Data passed before the fragment is added or its list view is found is neither applied nor
     * kept; returns this so calls can be chained.
     */
    public EntitiesByStateFragment entities(ArrayList<ENTITY> entities) {
        if (isAdded() && listView != null) {
            updateListView(entities);
        }
        return this;
    }

    @Override
    protected GroupedEntitiesAdapter<ENTITY, EntityState> getAdapter(List<ENTITY> items) {
        return new EntitiesByStateAdapter<>(getActivity(), items);
    }

}
