/*
 * Describes one form field read from JSON: a caption, an id, a type, a required flag and an Option
 * block of settings. equals compares all five members and hands the nested Option to its own
 * equals. hashCode folds the same five values, so equal templates get equal hashes.
 */
package com.belvetec.targetprocess.common.data.model.templates;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class FieldTemplate implements Serializable {

    @Key("caption")
    public String caption;

    @Key("id")
    public String id;

    @Key("type")
    public String type;

    @Key("required")
    public boolean isRequired;

    /**
     * Stays null until the JSON parser sets it. equals and hashCode treat a null Option as a
     * distinct state.
     */
    @Key("options")
    public Option option;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || FieldTemplate.class != o.getClass()) return false;

        FieldTemplate field = (FieldTemplate) o;

        if (isRequired != field.isRequired) return false;
        if (id != null ? !id.equals(field.id) : field.id != null) return false;
        if (type != null ? !type.equals(field.type) : field.type != null) return false;
        if (caption != null ? !caption.equals(field.caption) : field.caption != null) return false;
        return option != null ? option.equals(field.option) : field.option == null;

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (caption != null ? caption.hashCode() : 0);
        // A true flag adds 1 before one more multiply by 31. So two templates that differ only in
        // isRequired get hashes that differ by 31.
        result = 31 * result + (isRequired ? 1 : 0);
        result = 31 * result + (option != null ? option.hashCode() : 0);
        return result;
    }
}
