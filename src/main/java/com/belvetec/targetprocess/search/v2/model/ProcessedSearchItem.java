/*
 * A search row that pairs a loaded entity with a ready-made found-in text. getEntity and
 * getRelatedGeneral both return the same entity, and the context is ignored when the text is
 * returned. Two rows are equal when both fields match.
 */
package com.belvetec.targetprocess.search.v2.model;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.search.base.model.SearchItemData;

import java.io.Serializable;

public class ProcessedSearchItem implements Serializable, SearchItemData {
    private General mEntity;
    private String mFoundInText;

    public ProcessedSearchItem(General entity, String foundInText) {
        mEntity = entity;
        mFoundInText = foundInText;
    }

    @Override
    public General getEntity() {
        return mEntity;
    }

    @Override
    public General getRelatedGeneral() {
        return mEntity;
    }

    @Override
    public String getFoundInText(Context context) {
        return mFoundInText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes are compared exactly, so a subclass instance is never equal to a
        // ProcessedSearchItem.
        if (o == null || ProcessedSearchItem.class != o.getClass()) return false;

        ProcessedSearchItem that = (ProcessedSearchItem) o;

        if (mEntity != null ? !mEntity.equals(that.mEntity) : that.mEntity != null) return false;
        return mFoundInText != null ? mFoundInText.equals(that.mFoundInText) : that.mFoundInText == null;
    }

    @Override
    public int hashCode() {
        int result = mEntity != null ? mEntity.hashCode() : 0;
        // Null fields count as 0; for example, a null entity with null text hashes to 0, which
        // matches equals treating two nulls as equal.
        result = 31 * result + (mFoundInText != null ? mFoundInText.hashCode() : 0);
        return result;
    }
}
