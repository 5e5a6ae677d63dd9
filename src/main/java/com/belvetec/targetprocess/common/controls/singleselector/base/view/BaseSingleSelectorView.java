/*
 * A list-based single-choice picker. initData prepares the entities, setItems wraps them in a
 * subclass-supplied adapter and shows the list, and a row click hands the adapter's item at that
 * position to an OnValueSelectedListener. The adapter field is shared by counting, filtering,
 * click handling and state saving. Across recreation the adapter's items are saved as one
 * Serializable list and rebuilt into a fresh adapter.
 */
package com.belvetec.targetprocess.common.controls.singleselector.base.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvetec.targetprocess.common.ui.adapter.BaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseSingleSelectorView<DATA extends Serializable> extends ListView implements ISingleSelectorView<DATA> {

    /**
     * Null until setItems runs; getCount and onFilterChanged check for that before using it.
     */
    protected BaseAdapter<DATA> adapter;

    public BaseSingleSelectorView(Context context) {
        super(context);
    }

    public BaseSingleSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData(List<DATA> entities, DATA currentEntity, boolean isFirstSelection) {
        // The caller's list is changed in place. On a later selection a nothing-selected entry
        // goes on top, then every entry matching currentEntity is dropped, so [A, B, C] with
        // current B becomes [Nothing, A, C].
        if (!isFirstSelection) {
            entities.add(0, createNothingSelectedItem());
        }
        removeAlreadySelectedItem(entities, currentEntity);
        setItems(entities);
    }

    /**
     * Both initData and state restore go through here, so both end with a new adapter over the
     * list and a visible view.
     */
    private void setItems(List<DATA> entities) {
        adapter = createAdapter(entities);
        setAdapter(adapter);
        setVisibility(View.VISIBLE);
    }

    @Override
    public int getCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public void onFilterChanged(String text) {
        if (adapter != null) {
            adapter.getFilter().filter(text);
        }
    }

    protected abstract BaseAdapter<DATA> createAdapter(List<DATA> entities);

    protected abstract DATA createNothingSelectedItem();

    /**
     * Removing through the iterator avoids a ConcurrentModificationException and drops every
     * match, not just the first.
     */
    private void removeAlreadySelectedItem(List<DATA> entities, DATA currentItem) {
        Iterator<DATA> it = entities.iterator();
        while (it.hasNext()) {
            if (isSame(it.next(), currentItem)) {
                it.remove();
            }
        }
    }

    protected abstract boolean isSame(DATA item1, DATA item2);

    @Override
    public void setOnValueSelectedListener(final OnValueSelectedListener<DATA> listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The value comes from the adapter at the clicked position, not from the list
                // originally passed in.
                listener.onValueSelected(adapter.getItem(position));
            }
        });
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.items = getCurrentItems();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        // Items are rebuilt before the ListView's own state is restored, so that state applies to
        // a list that already has its adapter; the cast through a raw List bridges the wildcard
        // field to DATA.
        setItems((List<DATA>) (List) ss.items);
        super.onRestoreInstanceState(ss.getSuperState());
    }

    private ArrayList<DATA> getCurrentItems() {
        ArrayList<DATA> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    /**
     * Carries the item list next to the ListView's saved state and writes it as one Serializable,
     * which works because DATA is bounded by Serializable.
     */
    private static class SavedState extends View.BaseSavedState {

        ArrayList<? extends Serializable> items;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            items = (ArrayList<? extends Serializable>) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(items);
        }

        @SuppressWarnings("ParcelClassLoader, unused")
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
