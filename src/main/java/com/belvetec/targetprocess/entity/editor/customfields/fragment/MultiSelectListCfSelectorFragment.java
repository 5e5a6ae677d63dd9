/*
 * Lets the user choose any number of values for a multi-select custom field and saves them through
 * EntityModel.CustomFields. The available values appear in a ListView in multiple-choice mode, the
 * current values are checked at start, and a Save item in the options menu starts the update. Each
 * row click invalidates the options menu, so onPrepareOptionsMenu can enable or disable Save from
 * the checked count. Saving an unchanged set just closes the screen. Otherwise the list is
 * disabled until a matching EntityChangedEvent closes the screen or an EntityChangeFailedEvent
 * re-enables it.
 */
package com.belvetec.targetprocess.entity.editor.customfields.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.Renderer;
import com.belvetec.targetprocess.common.ui.adapter.BaseAdapter;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangeFailedEvent;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MultiSelectListCfSelectorFragment extends BaseFragment {

    private static final String ARG_ENTITY_ID = "ARG_ENTITY_ID";
    private static final String ARG_ENTITY_TYPE = "ARG_ENTITY_TYPE";
    private static final String ARG_CF_NAME = "ARG_CF_NAME";
    private static final String ARG_CURRENT_VALUES = "ARG_CURRENT_VALUES";
    private static final String ARG_AVAILABLE_VALUES = "ARG_AVAILABLE_VALUES";
    private static final String ARG_IS_REQUIRED = "ARG_IS_REQUIRED";

    private long mEntityId;
    private String mEntityType;
    private String mCfName;
    private ArrayList<String> mCurrentValues;
    private ArrayList<String> mAvailableValues;
    private boolean mIsRequired;

    private MultiSelectAdapter mAdapter;
    private ListView mListView;
    private ProgressBar mProgressBar;

    private MenuItem mSaveMenuItem;
    private BackStackCallback mBackStackCallback;

    public static MultiSelectListCfSelectorFragment newInstance(long entityId, String entityType, String cfName, ArrayList<String> currentValues, ArrayList<String> availableValues, boolean isRequired) {
        MultiSelectListCfSelectorFragment fragment = new MultiSelectListCfSelectorFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ENTITY_ID, entityId);
        args.putString(ARG_ENTITY_TYPE, entityType);
        args.putString(ARG_CF_NAME, cfName);
        args.putStringArrayList(ARG_CURRENT_VALUES, currentValues);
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
        mCurrentValues = arguments.getStringArrayList(ARG_CURRENT_VALUES);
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
        mProgressBar = findView(rootView, R.id.progress_bar);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * The adapter is attached before the choice mode is set and the current values are checked, so
     * the checked positions refer to rows of this adapter.
     */
    private void initViews() {
        mAdapter = new MultiSelectAdapter(getContext(), mAvailableValues);
        mListView.setAdapter(mAdapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        selectCurrentValues();

        // Checking a row can change whether Save may be enabled, so each click asks the activity
        // to rebuild the menu and run onPrepareOptionsMenu again.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getActivity().invalidateOptionsMenu();
            }
        });
    }

    /**
     * A current value is checked only if the adapter gives it a position other than -1. Any other
     * value is missing from getSelectedItems, so with current [A, X] and only A shown, saving
     * sends [A].
     */
    private void selectCurrentValues() {
        for (String value : mCurrentValues) {
            if (mAdapter.getPosition(value) != -1) {
                mListView.setItemChecked(mAdapter.getPosition(value), true);
            }
        }
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return TextUtils.isEmpty(mCfName) ? super.getToolbarTitle() : mCfName;
    }

    @Override
    protected boolean hasOptionsMenuItems() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item is kept for onPrepareOptionsMenu, which needs this method to have set it first.
        mSaveMenuItem = menu.add(getString(R.string.action_save))
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        save();
                        return true;
                    }
                });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // An optional field can always be saved, even with nothing checked. A required field needs
        // at least one checked row, e.g. required with 0 checked gives false.
        mSaveMenuItem.setEnabled(!mIsRequired || mListView.getCheckedItemCount() != 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof BackStackCallback)) {
            throw new IllegalArgumentException("Context must be instance of BackStackCallback");
        }
        mBackStackCallback = (BackStackCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mBackStackCallback = null;
    }

    /**
     * A selection that matches the values passed in closes the screen without sending a request.
     */
    private void save() {
        List<String> selectedValues = getSelectedItems();
        if (shouldUpdateValues(mCurrentValues, selectedValues)) {
            onUpdateEntityRequestStart();
            EntityModel.CustomFields.changeMultiSelectListCF(mEntityId, mEntityType, mCfName, selectedValues);
        } else {
            close();
        }
    }

    private List<String> getSelectedItems() {
        List<String> selectedItems = new ArrayList<>();
        // The array can hold false entries for rows that were checked and then unchecked, so each
        // value is tested. Keys come in ascending order, so the result follows list order, not the
        // order of mCurrentValues.
        SparseBooleanArray checkedItemPositions = mListView.getCheckedItemPositions();
        for (int i = 0; i < checkedItemPositions.size(); i++) {
            if (checkedItemPositions.valueAt(i)) {
                selectedItems.add(mAdapter.getItem(checkedItemPositions.keyAt(i)));
            }
        }
        return selectedItems;
    }

    /**
     * Compares the lists as collections and ignores order. Current [A, B] with selected [B, A]
     * gives false, so no request is sent; current [A, B] with selected [A] differs in size and
     * gives true.
     */
    private boolean shouldUpdateValues(List<String> currentValues, List<String> selectedValues) {
        return currentValues.size() != selectedValues.size()
                || !currentValues.containsAll(selectedValues)
                || !selectedValues.containsAll(currentValues);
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
        // Failure is matched on UPDATE_CUSTOM_FIELD; the screen stays open with the list enabled
        // again, so the user can change the selection and save again.
        if (event.entityId != mEntityId || event.what != EntityChangedEvent.What.UPDATE_CUSTOM_FIELD) {
            return;
        }
        onUpdateEntityRequestEnd();
    }

    /**
     * Disabling the list stops rows from being checked or unchecked while the request runs.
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
        if (mBackStackCallback != null) {
            mBackStackCallback.popBackStack();
        }
    }

    /**
     * Binds each value to the CheckedTextView with id text1 in row_multiple_choice. It sets only
     * the text and leaves the checked state to the ListView's choice mode.
     */
    public static class MultiSelectRenderer implements Renderer<String> {

        private CheckedTextView mCheckedTextView;

        @Override
        public void initRenderer(View root) {
            mCheckedTextView = (CheckedTextView) root.findViewById(android.R.id.text1);
        }

        @Override
        public void initView(String item) {
            mCheckedTextView.setText(item);
        }

        @Override
        public int getLayoutResource() {
            return R.layout.row_multiple_choice;
        }
    }

    /**
     * Plugs MultiSelectRenderer into the shared BaseAdapter. initViews builds it over
     * mAvailableValues, and its getPosition and getItem map between values and row positions.
     */
    public static class MultiSelectAdapter extends BaseAdapter<String> {

        MultiSelectAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @Override
        protected Renderer<String> createRenderer() {
            return new MultiSelectRenderer();
        }

    }

}
