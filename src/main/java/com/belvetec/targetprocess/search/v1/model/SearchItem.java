/*
 * Pairs a found entity with the text shown as where it was found. It also resolves the General a
 * hit belongs to: the entity itself when it is a General, the owning general when it is a Comment,
 * and null otherwise. Equality and hash code use both fields and handle nulls.
 */
package com.belvetec.targetprocess.search.v1.model;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.search.base.model.SearchItemData;

import java.io.Serializable;

public class SearchItem implements SearchItemData, Serializable {
    private Entity mEntity;

    private String mDescription;

    public SearchItem(Entity entity, String description) {
        mEntity = entity;
        mDescription = description;
    }

    @Override
    public Entity getEntity() {
        return mEntity;
    }

    @Override
    public General getRelatedGeneral() {
        if (mEntity instanceof General) {
            return (General) mEntity;
        } else if (mEntity instanceof Comment) {
            return ((Comment) mEntity).general;
        } else {
            return null;
        }
    }

    @Override
    public String getFoundInText(Context context) {
        // The context is ignored because the text is computed when the item is built.
        // CompositeSearchV1Request sets a clipped preview for comments and an empty string for
        // every other entity.
        return mDescription;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class is compared, so an instance of a subclass never equals a SearchItem.
        if (o == null || SearchItem.class != o.getClass()) {
            return false;
        }

        SearchItem that = (SearchItem) o;

        if (mEntity != null ? !mEntity.equals(that.mEntity) : that.mEntity != null) {
            return false;
        }
        return mDescription != null ? mDescription.equals(that.mDescription) : that.mDescription == null;

    }

    @Override
    public int hashCode() {
        int result = mEntity != null ? mEntity.hashCode() : 0;
        result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
        return result;
    }
}
