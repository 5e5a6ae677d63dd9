/*
 * Filters results by one entity type id. The type name is used only for a localized title, and the
 * filter is set when the name is non-empty and the id is non-null.
 */
package com.belvetec.targetprocess.search.filter.model;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class EntityTypeFilter implements Serializable, Filter {
    private Integer mValue;
    private String mEntityTypeName;

    public void setValue(String entityTypeName, Integer value) {
        mValue = value;
        mEntityTypeName = entityTypeName;
    }

    @Override
    public String getTitle() {
        if (isSet()) {
            // Once set, the title is the type name passed through resolveEntityTypeName instead of
            // the generic label.
            return EntityUtils.resolveEntityTypeName(App.getInstance(),
                    mEntityTypeName);
        }
        return App.getAppResources().getString(R.string.search_filter_title_entity_type);
    }

    @Nullable
    public Integer getValue() {
        return mValue;
    }

    @Override
    public boolean isSet() {
        // An id without a name, or a name with a null id, leaves the filter unset.
        return !StringUtils.isEmpty(mEntityTypeName) && mValue != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || EntityTypeFilter.class != o.getClass()) return false;

        EntityTypeFilter that = (EntityTypeFilter) o;

        // Both the id and the name must match, with two nulls counted as equal, which matches
        // hashCode.
        if (mValue != null ? !mValue.equals(that.mValue) : that.mValue != null) return false;
        return mEntityTypeName != null ? mEntityTypeName.equals(that.mEntityTypeName) : that.mEntityTypeName == null;

    }

    @Override
    public int hashCode() {
        int result = mValue != null ? mValue.hashCode() : 0;
        result = 31 * result + (mEntityTypeName != null ? mEntityTypeName.hashCode() : 0);
        return result;
    }
}
