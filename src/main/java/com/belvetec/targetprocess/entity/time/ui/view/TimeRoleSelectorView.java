/*
 * A Spinner that lists role Values through an ArrayAdapter and tracks the id of the chosen role.
 * When the user picks a role with a new id, the id is passed to an OnRoleSelectListener.
 * setSelectedRole selects a role from code without telling that listener. Saved state holds both
 * the list and the id. Restore rebuilds the adapter before it reselects, because setSelectedRole
 * ignores ids that are not in the current list.
 */
package com.belvetec.targetprocess.entity.time.ui.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.belvetec.targetprocess.common.data.model.templates.Value;

import java.util.ArrayList;
import java.util.List;

public class TimeRoleSelectorView extends Spinner implements AdapterView.OnItemSelectedListener {

    private ArrayList<Value> mAvailableRoleValues = new ArrayList<>();
    /**
     * -1 means no role chosen yet; getSelectedRole returns it until a role is set or picked.
     */
    private long mSelectedRoleId = -1;

    private OnRoleSelectListener mListener;

    public TimeRoleSelectorView(Context context) {
        this(context, null);
    }

    public TimeRoleSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeRoleSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // The spinner reports selections to this view, and onItemSelected decides whether to
        // forward them.
        setOnItemSelectedListener(this);
    }

    public void setOnRoleSelectListener(OnRoleSelectListener aListener) {
        mListener = aListener;
    }

    public void setRoleValues(ArrayList<Value> aAvailableRoleValues) {
        mAvailableRoleValues = aAvailableRoleValues;
        // The adapter is built over the same list that isRoleAvailable and getSelectedRolePosition
        // search, so their positions match.
        ArrayAdapter<Value> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, aAvailableRoleValues);
        setAdapter(adapter);
    }

    public void setSelectedRole(long aRoleId) {
        // An id that is not in the list is ignored silently, and both the selection and
        // mSelectedRoleId stay as they were.
        if (isRoleAvailable(aRoleId)) {
            mSelectedRoleId = aRoleId;
            // Selecting programmatically must not notify the listener
            setOnItemSelectedListener(null);
            int selectedPos = getSelectedRolePosition(mAvailableRoleValues, mSelectedRoleId);
            setSelection(selectedPos);
            // The listener is attached again so that later user picks are reported.
            setOnItemSelectedListener(this);
        }
    }

    public long getSelectedRole() {
        return mSelectedRoleId;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Value selectedItem = (Value) parent.getSelectedItem();
        // The listener fires only when the id differs from the stored one, so picking the same
        // role again, or landing on the role set by code, raises nothing.
        if (selectedItem != null && (mSelectedRoleId != selectedItem.id)) {
            mSelectedRoleId = selectedItem.id;
            if (mListener != null) {
                mListener.onRoleSelected(mSelectedRoleId);
            }
        }
    }

    private boolean isRoleAvailable(long aRoleId) {
        for (Value roleValue : mAvailableRoleValues) {
            if (roleValue.id == aRoleId) return true;
        }

        return false;
    }

    /**
     * Returns the last matching index, or 0 if none matches. Example: with ids [5, 7, 9] and id 9
     * it returns 2. setSelectedRole checks availability first, so it never gets the 0 fallback.
     */
    private int getSelectedRolePosition(List<Value> aSource, long aSelectedId) {
        int selectedPos = 0;
        for (int i = 0; i < aSource.size(); i++) {
            if (aSelectedId == aSource.get(i).id) {
                selectedPos = i;
            }
        }
        return selectedPos;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // The list is stored as is and later written with writeSerializable, so every Value in it
        // must be Serializable.
        ss.availableValues = mAvailableRoleValues;
        ss.selectedRoleId = mSelectedRoleId;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Values must be set before the selection, or setSelectedRole would find no match and do
        // nothing.
        setRoleValues(ss.availableValues);
        setSelectedRole(ss.selectedRoleId);
    }

    private static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        ArrayList<Value> availableValues;
        long selectedRoleId;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel source) {
            super(source);
            // Same order as writeToParcel: base state, then the list, then the id.
            this.availableValues = (ArrayList) source.readSerializable();
            this.selectedRoleId = source.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSerializable(availableValues);
            dest.writeLong(selectedRoleId);
        }
    }

    public interface OnRoleSelectListener {
        void onRoleSelected(long aRoleId);
    }
}
