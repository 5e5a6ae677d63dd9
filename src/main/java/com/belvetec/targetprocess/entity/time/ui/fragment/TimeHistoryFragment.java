/*
 * Shows an entity's time records in a list with sticky headers. The records load once the activity
 * is created and load again whenever a TimeHistoryUpdatedEvent arrives. A click toggles a record's
 * expanded flag. A long click opens TimeHistoryMenuDialog, whose callbacks either ask the hosting
 * activity to show the edit dialog or send a delete request. A successful delete posts
 * EntityChangedEvent and TimeHistoryUpdatedEvent, and onEvent answers the latter with a reload,
 * which also hides the progress view the delete left showing.
 */
package com.belvetec.targetprocess.entity.time.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;
import com.belvetec.targetprocess.entity.time.event.TimeHistoryUpdatedEvent;
import com.belvetec.targetprocess.entity.time.model.TimeHistoryItemData;
import com.belvetec.targetprocess.entity.time.request.DeleteTimeItemRequest;
import com.belvetec.targetprocess.entity.time.request.TimeHistorySliceRequest;
import com.belvetec.targetprocess.entity.time.ui.adapter.TimeHistoryAdapter;
import com.belvetec.targetprocess.entity.time.ui.adapter.TimeHistoryItem;
import com.belvetec.targetprocess.entity.time.ui.dialog.TimeHistoryMenuDialog;
import com.belvetec.targetprocess.entity.time.ui.dialog.edit.EditTimeDialogFragment;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Time records of an entity grouped by month; a record expands on click and offers editing and deleting on long click.
 */
public class TimeHistoryFragment extends BaseFragment implements TimeHistoryMenuDialog.TimeHistoryMenuDialogCallback {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_ENTITY_ID = "ARG_ENTITY_ID";
    private static final String ARG_ENTITY_TYPE = "ARG_ENTITY_TYPE";

    /**
     * Identify the entity for every request, analytics event, toolbar colour and edit dialog in
     * this fragment.
     */
    private long mEntityId;
    private String mEntityType;

    /**
     * Set in onAttach by casting the context, so attaching to an activity that does not implement
     * BackStackCallback throws ClassCastException.
     */
    private BackStackCallback mBackStackCallback;
    private RecyclerView mRecyclerView;
    private View mProgressView;
    private View mEmptyView;
    private TimeHistoryAdapter mAdapter;

    /**
     * One listener object shared by every load, including reloads triggered by events.
     */
    private RequestListener<TimeHistorySliceRequest.Response> mTimeHistoryCallback = new RequestListener<TimeHistorySliceRequest.Response>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mProgressView.setVisibility(View.GONE);
            showError(R.string.time_history_error_load, spiceException);
        }

        @Override
        public void onRequestSuccess(TimeHistorySliceRequest.Response response) {
            // Each success replaces the whole adapter content, so repeated reloads never duplicate
            // records.
            mProgressView.setVisibility(View.GONE);
            List<TimeHistoryItem> items = new ArrayList<>();
            // Only dataItem.data is kept from each node, in the order the response lists them.
            for (TimeHistorySliceRequest.Item item : response.nodes.items) {
                items.add(new TimeHistoryItem(item.dataItem.data));
            }
            mAdapter.set(items);
            // The empty view is shown only for a successful response with no records; a failed
            // load leaves it as it was.
            mEmptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * The id and type go into the arguments bundle, which Android keeps when it recreates the
     * fragment, so onCreate can always read them back.
     */
    public static TimeHistoryFragment newInstance(long entityId, String entityType) {
        TimeHistoryFragment fragment = new TimeHistoryFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ENTITY_ID, entityId);
        args.putString(ARG_ENTITY_TYPE, entityType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mBackStackCallback = (BackStackCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through newInstance.
        mEntityId = getArguments().getLong(ARG_ENTITY_ID);
        mEntityType = getArguments().getString(ARG_ENTITY_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_history, container, false);
        mRecyclerView = findView(view, R.id.fragment_time_history_recycler);
        mProgressView = findView(view, R.id.fragment_time_history_progress);
        mEmptyView = findView(view, R.id.fragment_time_history_empty);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new TimeHistoryAdapter(getActivity());
        mAdapter.withOnClickListener(new FastAdapter.OnClickListener<TimeHistoryItem>() {
            @Override
            public boolean onClick(View v, IAdapter<TimeHistoryItem> adapter, TimeHistoryItem item, int position) {
                // Only the item's flag changes, so the whole adapter is refreshed to redraw the
                // row; returning true marks the click as handled.
                item.setExpanded(!item.isExpanded());
                mAdapter.notifyDataSetChanged();
                return true;
            }
        });
        mAdapter.withOnLongClickListener(new FastAdapter.OnLongClickListener<TimeHistoryItem>() {
            @Override
            public boolean onLongClick(View v, IAdapter<TimeHistoryItem> adapter, TimeHistoryItem item, int position) {
                // The dialog gets the record's data and reports the chosen action back to this
                // fragment through the callback interface.
                new TimeHistoryMenuDialog(getActivity(), item.getData(), TimeHistoryFragment.this).show();
                return true;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Builds on mAdapter, which must already exist, so this has to come after the adapter is
        // created.
        mRecyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(mAdapter));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreate because loadTimeHistory uses mProgressView,
        // which exists only after onCreateView.
        loadTimeHistory();
    }

    private void loadTimeHistory() {
        // Shown before each request; the load listener hides it on both success and failure.
        mProgressView.setVisibility(View.VISIBLE);
        requestManager.execute(new TimeHistorySliceRequest(mEntityId, mEntityType), mTimeHistoryCallback);
    }

    @Override
    protected void logOpenEvent() {
        analytics.logOpenTimeHistoryEvent(mEntityType);
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return getString(R.string.time_history_title);
    }

    @Nullable
    @Override
    protected Integer getToolbarColor() {
        return EntityUtils.resolveEntityToolbarColor(mEntityType);
    }

    @Nullable
    @Override
    protected Integer getStatusBarColor() {
        return EntityUtils.resolveEntityStatusBarColor(mEntityType);
    }

    @Override
    public void onEditTimeItemSelected(TimeHistoryItemData data) {
        // The dialog is shown through the activity, so its lifetime does not depend on this
        // fragment; it gets the record being edited.
        mBackStackCallback.showDialogFragment(EditTimeDialogFragment.newInstance(mEntityId, mEntityType, data),
                "BaseTimeDialogFragment");
    }

    @Override
    public void onDeleteTimeItemSelected(int id) {
        analytics.logDeleteTimeHistoryItemEvent(mEntityType);
        // The delete success path does not hide this view; the reload that TimeHistoryUpdatedEvent
        // starts shows it again and hides it when that load ends.
        mProgressView.setVisibility(View.VISIBLE);
        requestManager.execute(new DeleteTimeItemRequest(id), new RequestListener<Object>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                mProgressView.setVisibility(View.GONE);
                showError(R.string.time_history_error_delete, spiceException);
            }

            @Override
            public void onRequestSuccess(Object result) {
                // The refresh flag is set on the event for this entity, because deleting a record
                // changes the entity's time data as well as this list.
                BusProvider.getInstance().post(new EntityChangedEvent(mEntityId).refresh());
                BusProvider.getInstance().post(new TimeHistoryUpdatedEvent());
            }
        });
    }

    @Subscribe
    public void onEvent(TimeHistoryUpdatedEvent event) {
        // Each update event starts a full reload; there is no incremental change of the list.
        loadTimeHistory();
    }
}
