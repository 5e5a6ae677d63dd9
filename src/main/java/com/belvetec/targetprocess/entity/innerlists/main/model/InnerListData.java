/*
 * Immutable description of one inner list: the owning entity's id and type, the list kind and
 * whether quick add is offered. All fields are final and set once in the constructor, and the
 * class is Serializable so it can be carried through Java serialization.
 */
package com.belvetec.targetprocess.entity.innerlists.main.model;

import java.io.Serializable;

public class InnerListData implements Serializable {

    private final long mEntityId;
    private final String mEntityType;
    private final String mInnerListType;
    private final boolean mIsQuickAddAvailable;

    public InnerListData(long entityId, String entityType, String innerListType, boolean isQuickAddAvailable) {
        mEntityId = entityId;
        mEntityType = entityType;
        mInnerListType = innerListType;
        mIsQuickAddAvailable = isQuickAddAvailable;
    }

    public long getEntityId() {
        return mEntityId;
    }

    public String getEntityType() {
        return mEntityType;
    }

    public String getInnerListType() {
        return mInnerListType;
    }

    public boolean isQuickAddAvailable() {
        return mIsQuickAddAvailable;
    }
}
