/*
 * A multi-choice list for choosing several entities for one quick-add field. The arguments carry
 * the field id, type and name, the entities, and the ids already chosen. Once the activity is
 * created the list is filled and those ids are checked. An entity with id -1 is exclusive:
 * choosing it unchecks every other row, and choosing any other row unchecks it. The Save menu item
 * is enabled only while at least one row is checked; it pops the back stack and posts a sticky
 * QuickAddFieldChangedEvent with the checked ids. The host must implement BackStackCallback or
 * onAttach throws.
 */
package com.belvetec.targetprocess.quickadd.base.ui.selector;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.v2.EntityV2;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.Renderer;
import com.belvetec.targetprocess.common.ui.adapter.BaseAdapter;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.quickadd.base.event.QuickAddFieldChangedEvent;

import java.util.ArrayList;

public class QaMultiSelectEntitySelectorFragment extends BaseFragment {

    private static final String ARG_FIELD_ID = "ARG_FIELD_ID";
    private static final String ARG_FIELD_TYPE = "ARG_FIELD_TYPE";
    private static final String ARG_FIELD_NAME = "ARG_FIELD_NAME";
    private static final String ARG_AVAILABLE_ENTITIES = "ARG_AVAILABLE_ENTITIES";
    private static final String ARG_SELECTED_ENTITIES_IDS = "ARG_SELECTED_ENTITIES_IDS";
    private String mFieldId;
    private String mFieldName;
    private ArrayList<EntityV2> mEntities;
    private ListView mListView;
    private View mEmptyView;
    private BackStackCallback mCallback;
    /**
     * Created in onCreateOptionsMenu and read in onPrepareOptionsMenu, which runs after it.
     */
    private MenuItem mSaveMenuItem;
    /**
     * Ids checked on open. They are matched with contains, which compares with equals on boxed
     * values.
     */
    private ArrayList<Integer> mSelectedEntitiesIds;
    private EntityAdapter mAdapter;
    private String mFieldType;

    public static QaMultiSelectEntitySelectorFragment newInstance(
            String fieldId,
            String fieldType,
            String fieldName,
            ArrayList<EntityV2> entities,
            ArrayList<Integer> selectedEntitiesIds){
        QaMultiSelectEntitySelectorFragment fragment = new QaMultiSelectEntitySelectorFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_FIELD_ID, fieldId);
        arguments.putString(ARG_FIELD_TYPE, fieldType);
        arguments.putString(ARG_FIELD_NAME, fieldName);
        arguments.putSerializable(ARG_AVAILABLE_ENTITIES, entities);
        arguments.putSerializable(ARG_SELECTED_ENTITIES_IDS, selectedEntitiesIds);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWithArguments();
    }

    @SuppressWarnings("unchecked")
    private void initWithArguments() {
        Bundle arguments = getArguments();
        if(arguments == null) {
            return;
        }
        mFieldId = arguments.getString(ARG_FIELD_ID);
        mFieldType = arguments.getString(ARG_FIELD_TYPE);
        mFieldName = arguments.getString(ARG_FIELD_NAME);
        mSelectedEntitiesIds = (ArrayList<Integer>)
                arguments.getSerializable(ARG_SELECTED_ENTITIES_IDS);
        mEntities = (ArrayList<EntityV2>) arguments.getSerializable(ARG_AVAILABLE_ENTITIES);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_selector, container, false);
        findViews(rootView);
        return rootView;
    }

    private void findViews(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.list_view);
        mEmptyView = rootView.findViewById(android.R.id.empty);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must come first, because selectEntities reads mAdapter, which initViews
        // creates.
        initViews();
        selectEntities();
    }

    private void initViews() {
        mListView.setEmptyView(mEmptyView);
        mAdapter = new EntityAdapter(getContext(), mEntities);
        mListView.setAdapter(mAdapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateSelectedItems(position);
                // Invalidating the menu reruns onPrepareOptionsMenu, so Save's enabled state
                // follows every check change.
                getActivity().invalidateOptionsMenu();
            }
        });
    }

    private void selectEntities() {
        // Clears first, so afterwards only rows whose id is in mSelectedEntitiesIds are checked.
        mListView.clearChoices();

        if(mSelectedEntitiesIds == null || mSelectedEntitiesIds.isEmpty()) {
            return;
        }
        // With entities of ids 4, -1 and 9 and selected ids [9], only position 2 is checked.
        for(int i = 0; i < mAdapter.getCount(); i++){
            EntityV2 item = mAdapter.getItem(i);
            if(item == null){
                continue;
            }
            if(mSelectedEntitiesIds.contains(item.id)){
                mListView.setItemChecked(i, true);
            }
        }
    }

    /**
     * In CHOICE_MODE_MULTIPLE the ListView has already toggled the tapped row before the click
     * listener calls this, so the method only enforces the -1 rule on top of that toggle.
     */
    private void updateSelectedItems(int position) {
        EntityV2 item = mAdapter.getItem(position);
        if(item == null){
            return;
        }
        // The -1 row ends up as the only checked row, even if the tap had just unchecked it. With
        // 4 and 9 checked, tapping -1 leaves only -1 checked, and tapping -1 again keeps it
        // checked.
        if(item.id == -1) {
            mListView.clearChoices();
            mListView.setItemChecked(position, true);
        } else {
            // getCheckedItemPositions can hold entries whose value is false, so valueAt is tested
            // before a -1 row is unchecked. The tapped row keeps whatever state the toggle gave
            // it.
            SparseBooleanArray selectedItems = mListView.getCheckedItemPositions();
            for (int i = 0; i < selectedItems.size(); i++) {
                int checkedPosition = selectedItems.keyAt(i);
                EntityV2 checkedItem = mAdapter.getItem(checkedPosition);
                if(selectedItems.valueAt(i)
                        && checkedItem != null
                        && checkedItem.id == -1){
                    mListView.setItemChecked(checkedPosition, false);
                }
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.quick_add_list_selector_title, mFieldName);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(! (context instanceof  BackStackCallback)){
            throw new IllegalArgumentException("Context must be instance of BackStackCallback");
        }
        mCallback = (BackStackCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    protected boolean hasOptionsMenuItems() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mSaveMenuItem = menu.add(getString(R.string.action_save))
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        onSave();
                        return true;
                    }
                });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Save needs at least one checked row, so an empty selection cannot be posted from the
        // menu.
        mSaveMenuItem.setEnabled(mListView.getCheckedItemCount() > 0);
    }

    private void onSave() {
        if(mCallback != null){
            mCallback.popBackStack();
        }
        // SparseBooleanArray keeps its keys in ascending order, so the ids come out in list order.
        // Checked rows 0 and 2 of [4, -1, 9] give [4, 9].
        SparseBooleanArray selectedItems = mListView.getCheckedItemPositions();
        ArrayList<Integer> selectedItemsIds = new ArrayList<>();
        for(int i = 0; i < selectedItems.size(); i++){
            if(selectedItems.valueAt(i)){
                int selectedItemPosition = selectedItems.keyAt(i);
                EntityV2 item = mAdapter.getItem(selectedItemPosition);
                if(item != null) {
                    selectedItemsIds.add(item.id);
                }
            }
        }
        // Posted as sticky, with the whole id list as the payload and the field type taken from
        // the arguments.
        BusProvider.getInstance().postSticky(new QuickAddFieldChangedEvent(mFieldId, mFieldType, selectedItemsIds));
    }

    /**
     * Renders each entity as one row_multiple_choice row, with the name from getNameForUi shown in
     * its CheckedTextView.
     */
    private static class EntityAdapter extends BaseAdapter<EntityV2> {

        EntityAdapter(Context context, ArrayList<EntityV2> items) {
            super(context, items);
        }

        @Override
        protected Renderer<EntityV2> createRenderer() {
            return new EntityRenderer();
        }

        private static class EntityRenderer implements Renderer<EntityV2> {

            /**
             * Set by initRenderer from the row's view and then used by initView for the item shown
             * in that row.
             */
            CheckedTextView checkedTextView;

            @Override
            public void initRenderer(View convertView) {
                checkedTextView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
            }

            @Override
            public int getLayoutResource() {
                return R.layout.row_multiple_choice;
            }

            @Override
            public void initView(EntityV2 item) {
                checkedTextView.setText(item.getNameForUi());
            }
        }
    }
}
