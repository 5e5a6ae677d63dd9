/*
 * A TextView that holds one chosen Date and shows it as text formatted by Formatter. The date is
 * kept across instance-state saves: onSaveInstanceState wraps it in a SavedState parcel, and
 * onRestoreInstanceState passes it back through setSelectedDate, so the text is rebuilt from the
 * restored value.
 */
package com.belvetec.targetprocess.entity.time.ui.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belvetec.targetprocess.common.util.Formatter;

import java.util.Date;

public class TimeDateSelectorView extends TextView {

    /**
     * Null until setSelectedDate is first called, so getSelectedDate can return null.
     */
    private Date mSelectedDate;

    public TimeDateSelectorView(Context context) {
        super(context);
    }

    public TimeDateSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeDateSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectedDate(Date aSelectedDate) {
        mSelectedDate = aSelectedDate;

        // The text is rebuilt on every set, restores included, so the shown text always follows
        // the stored date.
        setText(Formatter.getInstance().date(mSelectedDate));
    }

    @Nullable
    public Date getSelectedDate() {
        return mSelectedDate;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.value = getSelectedDate();

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast relies on state being the SavedState this class produced; only its wrapped
        // super state is handed to TextView.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Going through the setter rather than the field also re-renders the text.
        setSelectedDate(ss.value);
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
        Date value;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel source) {
            super(source);
            // Reads must follow writeToParcel's order: the base view state first, then the date.
            this.value = (Date) source.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSerializable(value);
        }
    }
}
