/*
 * A SparseIntArray that can be written to a Parcel. writeToParcel writes the entry count, then all
 * keys, then all values in index order, and CREATOR reads them back in that same order and puts
 * each pair into a new instance. E.g. {3→7, 5→9} is written as 2, [3, 5], [7, 9].
 */
package com.belvetec.targetprocess.common.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

public class SparseIntArrayParcelable extends SparseIntArray implements Parcelable {
    public static final Creator<SparseIntArrayParcelable> CREATOR = new Creator<SparseIntArrayParcelable>() {
        @Override
        public SparseIntArrayParcelable createFromParcel(Parcel in) {
            SparseIntArrayParcelable map = new SparseIntArrayParcelable();

            // The count is read first because readIntArray fills the arrays passed to it, which
            // must already have the written length.
            int size = in.readInt();

            int[] keys = new int[size];
            int[] values = new int[size];

            in.readIntArray(keys);
            in.readIntArray(values);

            for (int i = 0; i < size; i++) {
                map.put(keys[i], values[i]);
            }

            return map;
        }

        @Override
        public SparseIntArrayParcelable[] newArray(int size) {
            return new SparseIntArrayParcelable[size];
        }
    };

    public SparseIntArrayParcelable() {
        super();
    }


    /**
     * Copies every key-value pair of source by index into this new array.
     */
    public SparseIntArrayParcelable(SparseIntArray source) {
        super();

        for (int i = 0; i < source.size(); i++) {
            put(source.keyAt(i), source.valueAt(i));
        }
    }

    @Override
    public int describeContents() {
        // Only ints are written, so no special content flags are reported.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        int[] keys = new int[size()];
        int[] values = new int[size()];

        for (int j = 0; j < size(); j++) {
            keys[j] = keyAt(j);
            values[j] = valueAt(j);
        }

        parcel.writeInt(size());
        parcel.writeIntArray(keys);
        parcel.writeIntArray(values);
    }
}
