/*
 * Shows a list of entities from which the user picks one to assign to another entity, identified
 * by entityId and entityType. A caller stores the ids through arguments(); onActivityCreated reads
 * them back and calls requestEntitiesForSelection, which a subclass overrides to start the load.
 * On success the subclass calls onRequestSuccess and then setEntities, which drops the currently
 * selected entity and installs a fresh adapter. A tap goes to onEntitySelected: if
 * getEntityChangedEventType returns a kind of change, the list stays disabled under a progress
 * view until a matching EntityChangedEvent or EntityChangeFailedEvent arrives on the bus.
 * Otherwise the screen is popped at once.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.entity.main.event.EntityChangeFailedEvent;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.ui.adapter.EntitiesAdapter;
import com.belvetec.targetprocess.entity.main.ui.fragment.list.BaseEntitiesListFragment;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public abstract class BaseSingleEntitySelectorFragment<ENTITY extends Entity> extends BaseEntitiesListFragment
        implements AdapterView.OnItemClickListener {

    /**
     * Key passed to addToReloadQueue when loading fails and matched again in onReloadData to
     * restart the load.
     */
    private static final int REQUEST_AVAILABLE_ENTITIES = 0;

    private static final String ARGUMENT_ENTITY_ID = "ARGUMENT_ENTITY_ID";
    private static final String ARGUMENT_SELECTION_ID = "ARGUMENT_SELECTION_ID";
    private static final String ARGUMENT_ENTITY_TYPE = "ARGUMENT_ENTITY_TYPE";
    private static final String ARGUMENT_HAS_NO_ENTITY = "ARGUMENT_HAS_NO_ENTITY";

    private EntitiesAdapter<ENTITY> mAdapter;
    private ListView mListView;

    /**
     * Filled by initFromArguments; every field keeps its default if the fragment has no arguments.
     */
    protected long entityId;
    protected String entityType;
    protected long actualSelectedEntityId;
    protected boolean hasNoEntity = true;

    /**
     * Passes true for hasNoEntity.
     */
    public BaseSingleEntitySelectorFragment<ENTITY> arguments(long entityId, String entityType, long selectedEntityId) {
        return arguments(entityId, entityType, selectedEntityId, true);
    }

    /**
     * Builds a new Bundle that replaces any earlier arguments, so keys a subclass adds have to be
     * put after this call. Returns this so the call can be chained after construction.
     */
    public BaseSingleEntitySelectorFragment<ENTITY> arguments(long entityId, String entityType, long selectedEntityId, boolean hasNoEntity) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARGUMENT_ENTITY_ID, entityId);
        bundle.putLong(ARGUMENT_SELECTION_ID, selectedEntityId);
        bundle.putString(ARGUMENT_ENTITY_TYPE, entityType);
        bundle.putBoolean(ARGUMENT_HAS_NO_ENTITY, hasNoEntity);

        setArguments(bundle);

        return this;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read first so that subclass overrides of requestEntitiesForSelection
        // already see the ids.
        initFromArguments(getArguments());
        requestEntitiesForSelection();
    }

    public void onRequestFailure(SpiceException spiceException) {
        progressView.setVisibility(View.INVISIBLE);
        // Queues the load so that a later onReloadData with REQUEST_AVAILABLE_ENTITIES runs
        // requestEntitiesForSelection again.
        addToReloadQueue(REQUEST_AVAILABLE_ENTITIES);
        showError(R.string.notification_error_available_entities, spiceException);
        Timber.e(spiceException);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_entities_selection;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter built in setEntities, so the filtered list decides
        // which entity is picked.
        onEntitySelected(mAdapter.getItem(position));
    }

    /**
     * Subclasses call this on success before setEntities, and it only hides the progress view.
     */
    protected void onRequestSuccess() {
        progressView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only shows the progress view; overrides start the actual load and call super first.
     */
    protected void requestEntitiesForSelection() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        // The list view has to exist before setEntities runs, because that method attaches the
        // adapter to it.
        mListView = (ListView) findView(view, R.id.fragment_entities_selection_list);
        mListView.setOnItemClickListener(this);
    }

    protected void initFromArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }

        entityId = arguments.getLong(ARGUMENT_ENTITY_ID);
        actualSelectedEntityId = arguments.getLong(ARGUMENT_SELECTION_ID);
        entityType = arguments.getString(ARGUMENT_ENTITY_TYPE);
        hasNoEntity = arguments.getBoolean(ARGUMENT_HAS_NO_ENTITY);

    }

    @Override
    protected int getEntitiesNumber() {
        // Reports 0 until the first result has created the adapter.
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    protected void filter(String query) {
        if (mAdapter == null) {
            return;
        }

        // The listener gets the number of items that match the query once filtering ends, and that
        // count decides whether the empty view shows.
        mAdapter.getFilter().filter(query, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                updateEmptyViewVisibility(count);
            }
        });
    }

    @Override
    protected void onReloadData(int dataType) {
        // Types other than REQUEST_AVAILABLE_ENTITIES are handled only by the parent.
        super.onReloadData(dataType);
        switch (dataType) {
            case REQUEST_AVAILABLE_ENTITIES:
                requestEntitiesForSelection();
                break;
        }
    }

    protected void onEntitySelected(ENTITY entity) {
        // A non-null kind means a change request is sent by the subclass override after this call,
        // so the screen waits for the bus event instead of closing.
        if (getEntityChangedEventType() != null) {
            onUpdateEntityRequestStart();
        } else {
            close();
        }
    }

    protected void setEntities(List<ENTITY> entities) {
        // Changes the caller's list in place before it reaches the adapter, so it must support
        // removal.
        removeAlreadySelectedEntity(entities, actualSelectedEntityId);

        // A new adapter is made on every call, so an earlier filter result is replaced by the full
        // list.
        mAdapter = new EntitiesAdapter<ENTITY>(getActivity(), entities);
        mListView.setAdapter(mAdapter);

        updateFilterView();
    }

    @Nullable
    protected EntityChangedEvent.What getEntityChangedEventType() {
        return null;
    }

    @Nullable
    protected EntityChangedEvent.What getEntityChangedFailedEventType() {
        return getEntityChangedEventType();
    }

    /**
     * Removes every element whose id matches, so duplicates all go; for ids 3, 7, 3 and a selected
     * id of 3 only 7 is left. The iterator's remove is used to avoid a concurrent modification
     * error.
     */
    private void removeAlreadySelectedEntity(List<ENTITY> entities, long alreadySelectedId) {
        Iterator<ENTITY> iterator = entities.iterator();
        while (iterator.hasNext()) {
            ENTITY entity = iterator.next();
            if (entity.id == alreadySelectedId) {
                iterator.remove();
            }
        }
    }

    @Subscribe
    public void onEvent(EntityChangedEvent entityChangedEvent) {
        // The event must match both this entity and this selector's kind of change; other events
        // are ignored.
        if (entityChangedEvent.entityId == entityId && entityChangedEvent.what == getEntityChangedEventType()) {
            onUpdateEntityRequestEnd();
            close();

            // Forward the entity changed event to all interested subscribers.
            BusProvider.getInstance().post(entityChangedEvent);
        }
    }

    @Subscribe
    public void onEvent(EntityChangeFailedEvent entityChangeFailedEvent) {
        // A failure only hides the progress view and re-enables the list, so the selector stays
        // open for another pick.
        if (entityChangeFailedEvent.entityId == entityId
                && entityChangeFailedEvent.what == getEntityChangedFailedEventType()) {
            onUpdateEntityRequestEnd();
        }
    }

    private void onUpdateEntityRequestStart() {
        progressView.setVisibility(View.VISIBLE);
        // The list is disabled so that a second tap cannot start another change while one is
        // pending.
        mListView.setEnabled(false);
    }

    private void onUpdateEntityRequestEnd() {
        progressView.setVisibility(View.GONE);
        mListView.setEnabled(true);
    }

    /**
     * Does nothing when no back-stack callback is set.
     */
    private void close() {
        if (backStackCallback != null) {
            backStackCallback.popBackStack();
        }
    }
}
