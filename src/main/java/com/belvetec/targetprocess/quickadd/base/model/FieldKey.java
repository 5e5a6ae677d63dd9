/*
 * Immutable id and type pair used as the key of saved field-state maps; equality, hashing and the
 * id:type text form all use both parts.
 */
package com.belvetec.targetprocess.quickadd.base.model;

import java.io.Serializable;

public class FieldKey implements Serializable {

    private final String mId;
    private final String mType;

    public FieldKey(String id, String type) {
        mId = id;
        mType = type;
    }

    @Override
    public String toString() {
        // For id "Duration" and type "Number" this gives "Duration:Number"; a null part prints as
        // "null".
        return String.format("%s:%s", mId, mType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FieldKey fieldKey = (FieldKey) o;

        if (mId != null ? !mId.equals(fieldKey.mId) : fieldKey.mId != null) return false;
        return mType != null ? mType.equals(fieldKey.mType) : fieldKey.mType == null;

    }

    @Override
    public int hashCode() {
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        return result;
    }
}
