/*
 * Carries a field's option settings: default values, selectable values, project and team lists
 * with their selections, a filter and an entity type. equals and hashCode compare most of these
 * members. Custom writeObject and readObject replace default serialization so that defaultValue,
 * which is typed as Object, can hold a non-serializable parsed value without making serialization
 * fail. Such a value is written as null and comes back as null. Both methods must handle the same
 * members in the same order, ending with selectedProjects.
 */
package com.belvetec.targetprocess.common.data.model.templates;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.model.v2.EntityV2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class Option implements Serializable {

    /**
     * Declared as Object, so any parsed value can land here. writeObject checks it for
     * Serializable before writing it.
     */
    @Key("defaultValue")
    public Object defaultValue;

    /**
     * The list fields start empty rather than null. readObject replaces each one with whatever was
     * written, so a list that was null on the writing side reads back as null.
     */
    @Key("defaultValues")
    public ArrayList<OptionDefaultValue> defaultValues = new ArrayList<>();

    @Key("values")
    public ArrayList<Value> values = new ArrayList<>();

    /**
     * Starts at -1. It is a primitive, so it goes through writeLong and readLong rather than
     * writeObject.
     */
    @Key("selectedValue")
    public long selectedValueId = -1;

    @Key("projects")
    public ArrayList<EntityV2> projects = new ArrayList<>();

    @Key("teams")
    public ArrayList<EntityV2> teams = new ArrayList<>();

    @Key("selectedTeams")
    public ArrayList<EntityV2> selectedTeams = new ArrayList<>();

    @Key("selectedProjects")
    public ArrayList<EntityV2> selectedProjects = new ArrayList<>();

    @Key("filter")
    public Filter filter;

    @Key("entityType")
    public String entityType;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Option.class != o.getClass()) return false;

        Option option = (Option) o;

        if (selectedValueId != option.selectedValueId) return false;
        if (defaultValue != null ? !defaultValue.equals(option.defaultValue) : option.defaultValue != null)
            return false;
        if (defaultValues != null ? !defaultValues.equals(option.defaultValues) : option.defaultValues != null)
            return false;
        if (values != null ? !values.equals(option.values) : option.values != null) return false;
        if (projects != null ? !projects.equals(option.projects) : option.projects != null)
            return false;
        if (teams != null ? !teams.equals(option.teams) : option.teams != null) return false;
        if (selectedTeams != null ? !selectedTeams.equals(option.selectedTeams) : option.selectedTeams != null)
            return false;
        if (filter != null ? !filter.equals(option.filter) : option.filter != null) return false;
        return entityType != null ? entityType.equals(option.entityType) : option.entityType == null;

    }

    @Override
    public int hashCode() {
        int result = defaultValue != null ? defaultValue.hashCode() : 0;
        result = 31 * result + (defaultValues != null ? defaultValues.hashCode() : 0);
        result = 31 * result + (values != null ? values.hashCode() : 0);
        result = 31 * result + (int) (selectedValueId ^ (selectedValueId >>> 32));
        result = 31 * result + (projects != null ? projects.hashCode() : 0);
        result = 31 * result + (teams != null ? teams.hashCode() : 0);
        result = 31 * result + (selectedTeams != null ? selectedTeams.hashCode() : 0);
        result = 31 * result + (filter != null ? filter.hashCode() : 0);
        result = 31 * result + (entityType != null ? entityType.hashCode() : 0);
        return result;
    }

    /**
     * Writes the members one after another in a fixed order that readObject mirrors. A new member
     * must be appended at the same position in both methods, or the reads fall out of step with
     * the stream.
     */
    private void writeObject(ObjectOutputStream oos)
            throws IOException {
        // Writing a non-serializable defaultValue would throw NotSerializableException, so null is
        // written in its place. The value is lost on a round trip, while the rest of the object
        // survives.
        if (defaultValue != null && !(defaultValue instanceof Serializable)) {
            oos.writeObject(null);
        } else {
            oos.writeObject(defaultValue);
        }
        // The list is written with default serialization. Each OptionDefaultValue inside it runs
        // its own writeObject for its key and value.
        oos.writeObject(defaultValues);

        oos.writeObject(values);

        oos.writeLong(selectedValueId);

        oos.writeObject(projects);

        oos.writeObject(teams);

        oos.writeObject(selectedTeams);

        oos.writeObject(filter);

        oos.writeObject(entityType);

        // Written last because readObject reads it last, which keeps the two methods lined up.
        oos.writeObject(selectedProjects);
    }

    /**
     * Reads the members back in exactly the order writeObject wrote them. The casts depend on that
     * order: a mismatch shows up as a ClassCastException or a misread long.
     */
    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream ois)
            throws IOException, ClassNotFoundException {
        // A null here was either null when written or was not serializable at write time. The two
        // cases cannot be told apart after reading.
        this.defaultValue = ois.readObject();

        this.defaultValues = (ArrayList<OptionDefaultValue>) ois.readObject();

        this.values = (ArrayList<Value>) ois.readObject();

        this.selectedValueId = ois.readLong();

        this.projects = (ArrayList<EntityV2>) ois.readObject();

        this.teams = (ArrayList<EntityV2>) ois.readObject();

        this.selectedTeams = (ArrayList<EntityV2>) ois.readObject();

        this.filter = (Filter) ois.readObject();

        this.entityType = (String) ois.readObject();

        this.selectedProjects = (ArrayList<EntityV2>) ois.readObject();
    }
}
