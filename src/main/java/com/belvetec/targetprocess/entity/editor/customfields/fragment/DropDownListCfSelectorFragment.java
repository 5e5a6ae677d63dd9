/*
 * Lets the user pick one value for a drop-down custom field from a list of strings passed in as
 * arguments, and sends the change through EntityModel.CustomFields. Arguments are read in
 * onCreate, views are found in onCreateView and filled in onActivityCreated. A click shows the
 * progress bar and disables the list until an event for the same entity arrives. Success closes
 * the screen through the host's BackStackCallback; failure only re-enables the list.
 */
package com.belvetec.targetprocess.entity.editor.customfields.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangeFailedEvent;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class DropDownListCfSelectorFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String ARG_ENTITY_ID = "ARG_ENTITY_ID";
    private static final String ARG_ENTITY_TYPE = "ARG_ENTITY_TYPE";
    private static final String ARG_CF_NAME = "ARG_CF_NAME";
    private static final String ARG_CURRENT_VALUE = "ARG_CURRENT_VALUE";
    private static final String ARG_AVAILABLE_VALUES = "ARG_AVAILABLE_VALUES";
    private static final String ARG_IS_REQUIRED = "ARG_IS_REQUIRED";

    private long mEntityId;
    private String mEntityType;
    private String mCfName;
    private String mCurrentValue;
    private ArrayList<String> mAvailableValues;
    private boolean mIsRequired;

    private ArrayAdapter<String> mAdapter;
    private ListView mListView;
    private View mEmptyView;
    private ProgressBar mProgressBar;

    private BackStackCallback mCallback;

    /**
     * currentValue may be null, which means the field has no value yet.
     */
    public static DropDownListCfSelectorFragment newInstance(long entityId, String entityType, String cfName, @Nullable String currentValue, ArrayList<String> availableValues, boolean isRequired) {
        DropDownListCfSelectorFragment fragment = new DropDownListCfSelectorFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ENTITY_ID, entityId);
        args.putString(ARG_ENTITY_TYPE, entityType);
        args.putString(ARG_CF_NAME, cfName);
        args.putString(ARG_CURRENT_VALUE, currentValue);
        args.putStringArrayList(ARG_AVAILABLE_VALUES, availableValues);
        args.putBoolean(ARG_IS_REQUIRED, isRequired);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWithArguments();
    }

    private void initWithArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        mEntityId = arguments.getLong(ARG_ENTITY_ID);
        mEntityType = arguments.getString(ARG_ENTITY_TYPE);
        mCfName = arguments.getString(ARG_CF_NAME);
        mCurrentValue = arguments.getString(ARG_CURRENT_VALUE);
        mAvailableValues = arguments.getStringArrayList(ARG_AVAILABLE_VALUES);
        mIsRequired = arguments.getBoolean(ARG_IS_REQUIRED);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_selector, container, false);
        findViews(rootView);
        return rootView;
    }

    private void findViews(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.list_view);
        mEmptyView = rootView.findViewById(android.R.id.empty);
        mProgressBar = findView(rootView, R.id.progress_bar);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Edits mAvailableValues in place. Example: with current "B" and available [A, B, C], an
     * optional field shows [No value, A, C] and a required one shows [A, C]; with an empty current
     * value the list stays [A, B, C].
     */
    private void initViews() {
        // The current value is not offered as a choice; ArrayList.remove drops only its first
        // occurrence.
        if (mAvailableValues.contains(mCurrentValue)) {
            mAvailableValues.remove(mCurrentValue);
        }
        // A "no value" row appears only for an optional field that is currently set, so clearing
        // is possible only then. Index 0 keeps it on top, which onItemClick relies on.
        if (isNoValueAvailable()) {
            mAvailableValues.add(0, getString(R.string.no_value));
        }
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mAvailableValues);

        // The empty view shows when the adapter has no rows, e.g. a required field whose only
        // option was the current value.
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 maps to null only while the "no value" row exists, and isNoValueAvailable
        // reads the same fields that initViews used. With [No value, A, C], position 0 sends null
        // and position 2 sends "C"; without the row, position 0 sends the first real value.
        String selectedValue = isNoValueAvailable() && position == 0 ? null : mAdapter.getItem(position);
        onUpdateEntityRequestStart();
        EntityModel.CustomFields.changeDropDownListCF(mEntityId, mEntityType, mCfName, selectedValue);
    }

    /**
     * A null or "" current value counts as empty.
     */
    private boolean isNoValueAvailable() {
        return !mIsRequired && !TextUtils.isEmpty(mCurrentValue);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement BackStackCallback; any other host makes attach throw
        // IllegalArgumentException.
        if (!(context instanceof BackStackCallback)) {
            throw new IllegalArgumentException("Context must be instance of BackStackCallback");
        }
        mCallback = (BackStackCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once this is cleared, close() after detach skips popping the back stack.
        mCallback = null;
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return TextUtils.isEmpty(mCfName) ? super.getToolbarTitle() : mCfName;
    }

    @Subscribe
    public void onEvent(EntityChangedEvent event) {
        // Only a custom-field refresh for this same entity counts as success; other entities or
        // other kinds of event are ignored.
        if (event.entityId != mEntityId || event.what != EntityChangedEvent.What.REFRESH_CUSTOM_FIELDS) {
            return;
        }
        onUpdateEntityRequestEnd();
        close();

        BusProvider.getInstance().post(event);
    }

    @Subscribe
    public void onEvent(EntityChangeFailedEvent event) {
        // Failure is matched on UPDATE_CUSTOM_FIELD, not on the REFRESH value used for success.
        // The screen stays open so another value can be picked.
        if (event.entityId != mEntityId || event.what != EntityChangedEvent.What.UPDATE_CUSTOM_FIELD) {
            return;
        }
        onUpdateEntityRequestEnd();
    }

    /**
     * Disabling the list blocks further clicks, so one change request runs until an event ends it.
     */
    private void onUpdateEntityRequestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
        mListView.setEnabled(false);
    }

    private void onUpdateEntityRequestEnd() {
        mProgressBar.setVisibility(View.GONE);
        mListView.setEnabled(true);
    }

    private void close() {
        if (mCallback != null) {
            mCallback.popBackStack();
        }
    }

}
