/*
 * Image button for choosing a search sort. init stores the given SortData items keyed by title in
 * the order passed, makes the first one current, and opens a popup menu on click. The menu is
 * rebuilt on each click as a single-choice group with the current item checked. Picking a
 * different item makes it current and notifies the listener, while picking the current one again
 * changes nothing. The current item survives save and restore through SavedState, which writes it
 * as a Serializable.
 */
package com.belvetec.targetprocess.search.sort.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.search.sort.model.SortData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SortView extends AppCompatImageView {
    private OnSortChangedListener mOnSortChangedListener;
    /**
     * Keyed by title, so items sharing a title keep only the last one passed; menu clicks are
     * resolved through these keys.
     */
    private Map<CharSequence, SortData> mSortItems = new HashMap<>();
    /**
     * Stays the placeholder until init receives at least one item.
     */
    private SortData mCurrentSortItem = SortData.sortNotAvailable();

    public SortView(Context context) {
        super(context);
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(SortData... availableSortItems) {
        initAvailableSortItems(availableSortItems);

        setImageResource(R.drawable.ic_sort);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openDropDownMenu();
            }
        });
    }

    private void initAvailableSortItems(SortData... availableSortItems) {
        // With no items the view hides itself and the current item stays the placeholder.
        if (availableSortItems.length == 0) setVisibility(GONE);

        // A LinkedHashMap replaces the initial HashMap so the menu lists items in the order given
        // to init.
        mSortItems = new LinkedHashMap<>();
        for (SortData sortItem : availableSortItems) {
            mSortItems.put(sortItem.getTitle(), sortItem);
        }

        if (availableSortItems.length > 0) mCurrentSortItem = availableSortItems[0];
    }

    public void setOnSortChangedListener(OnSortChangedListener onSortChangedListener) {
        mOnSortChangedListener = onSortChangedListener;
    }

    private void openDropDownMenu() {
        PopupMenu popupMenu = new PopupMenu(getContext(), this);
        initMenu(popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem clickedItem) {
                // The lookup relies on each menu title being exactly a map key, as initMenu adds
                // them.
                SortData sortItem = mSortItems.get(clickedItem.getTitle());

                // SortData equality covers title, field and order, so only a truly different item
                // counts as a change.
                if (!sortItem.equals(mCurrentSortItem)) {
                    // Because the group is exclusive, checking this item unchecks the others.
                    clickedItem.setChecked(true);
                    mCurrentSortItem = sortItem;

                    if (mOnSortChangedListener != null)
                        mOnSortChangedListener.onSortChanged(mCurrentSortItem);

                    return true;
                }

                // Selecting the current item again returns false and neither updates state nor
                // calls the listener.
                return false;
            }
        });
        popupMenu.show();
    }

    private void initMenu(Menu menu) {
        // Items go into group 1 with ids and order starting at 2 and rising by one, e.g. three
        // items get 2, 3 and 4.
        int i = 2;
        for (SortData sortItem : mSortItems.values()) {
            menu.add(1, i, i, sortItem.getTitle())
                    .setChecked(sortItem.equals(mCurrentSortItem));
            i++;
        }
        // Checkable and exclusive, so the group shows one radio-style choice.
        menu.setGroupCheckable(1, true, true);
    }

    public SortData getCurrentSortItem() {
        return mCurrentSortItem;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        // Only the current item is saved; the list of items comes from init.
        ss.sortItem = mCurrentSortItem;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // States of any other type go to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        // The wrapped superclass state is restored first, then the saved sort item.
        super.onRestoreInstanceState(ss.getSuperState());

        mCurrentSortItem = ss.sortItem;
    }

    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        SortData sortItem;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the order writeToParcel writes them: superclass state, then the sort
         * item.
         */
        private SavedState(Parcel in) {
            super(in);

            sortItem = (SortData) in.readSerializable();

        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeSerializable(sortItem);
        }
    }

    public interface OnSortChangedListener {
        void onSortChanged(SortData sortItem);
    }
}
