/*
 * A NumberPicker for remaining hours, shown as a baseline value minus an amount and never below
 * zero. setDefaultValue stores the baseline and subtractValue computes and shows the result. Only
 * the baseline is added to saved state; the picker's own state goes through the superclass
 * SavedState that this class extends.
 */
package com.belvetec.targetprocess.entity.time.ui.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.belvetec.targetprocess.common.ui.view.NumberPicker;

import java.math.BigDecimal;

public class TimeRemainHoursView extends NumberPicker {

    /**
     * Baseline for subtractValue; it stays zero until setDefaultValue is called.
     */
    private BigDecimal mDefaultValue = BigDecimal.ZERO;

    public TimeRemainHoursView(Context context) {
        super(context);
    }

    public TimeRemainHoursView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRemainHoursView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDefaultValue(BigDecimal aDefaultValue) {
        mDefaultValue = aDefaultValue;
    }

    /**
     * Example: a baseline of 8 minus 3 shows 5, while 8 minus 10 gives -2 and shows 0. The
     * baseline is not changed, so repeated calls each start from it and do not add up.
     */
    public void subtractValue(BigDecimal aSubtractValue) {
        BigDecimal result = mDefaultValue.subtract(aSubtractValue);
        setValue(result.max(BigDecimal.ZERO));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.defaultValue = mDefaultValue;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // This only restores the baseline and does not recompute the shown value.
        setDefaultValue(ss.defaultValue);
    }

    /**
     * The parent is NumberPicker.SavedState, so the parcel chain reads the picker's fields before
     * defaultValue.
     */
    private static class SavedState extends NumberPicker.SavedState {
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

        BigDecimal defaultValue;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel source) {
            super(source);
            // The read order must follow writeToParcel: the parent fields first, then the
            // baseline.
            this.defaultValue = (BigDecimal) source.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSerializable(defaultValue);
        }
    }
}
