/*
 * Pairs one available resource with its paged field templates, readable from JSON through the @Key
 * names and serializable; equality and hash code compare both fields, with null counted as equal
 * to null.
 */
package com.belvetec.targetprocess.quickadd.base.model;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.model.templates.AvailableResource;
import com.belvetec.targetprocess.common.data.model.templates.FieldTemplate;
import com.belvetec.targetprocess.common.data.model.v2.PagingCollectionV2;

import java.io.Serializable;

public class DataTemplate implements Serializable {

    @Key("availableResource")
    public AvailableResource resource;

    @Key("fieldTemplates")
    public PagingCollectionV2<FieldTemplate> templates;

    public DataTemplate() { }

    public DataTemplate(AvailableResource resource, PagingCollectionV2<FieldTemplate> templates) {
        this.resource = resource;
        this.templates = templates;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DataTemplate that = (DataTemplate) o;

        if (resource != null ? !resource.equals(that.resource) : that.resource != null)
            return false;
        // Two null template collections count as equal, so two default-constructed instances are
        // equal.
        return templates != null ? templates.equals(that.templates) : that.templates == null;

    }

    @Override
    public int hashCode() {
        // A null field contributes 0, so an instance with both fields null hashes to 0.
        int result = resource != null ? resource.hashCode() : 0;
        result = 31 * result + (templates != null ? templates.hashCode() : 0);
        return result;
    }
}
