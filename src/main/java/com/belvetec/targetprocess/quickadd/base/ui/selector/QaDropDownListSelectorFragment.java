/*
 * A list screen for choosing one value of a drop-down quick-add field. newInstance packs the field
 * id, name, options and current value id into the arguments. onCreate unpacks them, onCreateView
 * finds the list, and onActivityCreated fills it with every option except the current one. A tap
 * pops the back stack through the host's BackStackCallback and posts a sticky
 * QuickAddFieldChangedEvent with type "DDL" and the chosen value's id. The host context must
 * implement BackStackCallback or onAttach throws.
 */
package com.belvetec.targetprocess.quickadd.base.ui.selector;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.templates.Value;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.quickadd.base.event.QuickAddFieldChangedEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QaDropDownListSelectorFragment extends BaseFragment
        implements AdapterView.OnItemClickListener {

    private static final String ARG_FIELD_ID = "ARG_FIELD_ID";
    private static final String ARG_FIELD_NAME = "ARG_FIELD_NAME";
    private static final String ARG_AVAILABLE_VALUES = "ARG_AVAILABLE_VALUES";
    private static final String ARG_CURRENT_VALUE_ID = "ARG_CURRENT_VALUE_ID";
    private String mFieldId;
    private String mFieldName;
    /**
     * The id of the value already chosen; initViews removes that entry so it is not offered again.
     */
    private long mCurrentValueId;
    private ArrayList<Value> mAvailableValues;
    private ListView mListView;
    private View mEmptyView;
    private BackStackCallback mCallback;

    public static QaDropDownListSelectorFragment newInstance(
            String fieldId,
            String fieldName,
            ArrayList<Value> items,
            long currentItemId){
        QaDropDownListSelectorFragment fragment = new QaDropDownListSelectorFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_FIELD_ID, fieldId);
        arguments.putString(ARG_FIELD_NAME, fieldName);
        arguments.putLong(ARG_CURRENT_VALUE_ID, currentItemId);
        arguments.putSerializable(ARG_AVAILABLE_VALUES, items);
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
        // With no arguments nothing is read and every field keeps its default.
        if(arguments == null) {
            return;
        }
        mFieldId = arguments.getString(ARG_FIELD_ID);
        mFieldName = arguments.getString(ARG_FIELD_NAME);
        mCurrentValueId = arguments.getLong(ARG_CURRENT_VALUE_ID);
        // Copies the list, so the removal in initViews changes this copy and not the list stored
        // in the arguments.
        mAvailableValues = new ArrayList<>((ArrayList<Value>)
                arguments.getSerializable(ARG_AVAILABLE_VALUES));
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
        initViews();
    }

    private void initViews() {
        // For values with ids 3, 5 and 7 and a current id of 5, the list shows 3 and 7.
        removeSelectedValue(mAvailableValues, mCurrentValueId);
        ArrayAdapter adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                mAvailableValues);
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Stops at the first match, so only one entry with that id is removed. An id that is not found
     * leaves the list unchanged.
     */
    private void removeSelectedValue(List<Value> availableValues, long currentValueId) {
        Iterator<Value> iterator = availableValues.iterator();
        while (iterator.hasNext()){
            Value value = iterator.next();
            if(value.id == currentValueId){
                iterator.remove();
                break;
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.quick_add_list_selector_title, mFieldName);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The back stack is popped first. The event is still posted when no callback is attached.
        if(mCallback != null){
            mCallback.popBackStack();
        }
        // Reads the item from the adapter, which holds the filtered list, so the position matches
        // what the user saw.
        Value selectedItem = (Value) parent.getItemAtPosition(position);
        if(selectedItem != null){
            // "DDL" is the field type this screen sends, and the payload is the value's id rather
            // than the Value itself.
            BusProvider.getInstance().postSticky(new QuickAddFieldChangedEvent(mFieldId, "DDL", selectedItem.id));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement BackStackCallback fails here at attach time, not on the
        // first tap.
        if(! (context instanceof  BackStackCallback)){
            throw new IllegalArgumentException("Context must be instance of BackStackCallback");
        }
        mCallback = (BackStackCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment no longer references the activity it left.
        mCallback = null;
    }
}
