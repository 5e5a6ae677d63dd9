/*
 * Pairs a key with a value for one option default, both typed as Object. Equality and hash use
 * both members. Custom serialization writes the key, then the value, replacing any member that is
 * not Serializable with null. readObject reads them back in the same order.
 */
package com.belvetec.targetprocess.common.data.model.templates;

import com.google.api.client.util.Key;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class OptionDefaultValue implements Serializable {

    @Key("value")
    public Object value;

    @Key("key")
    public Object key;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || OptionDefaultValue.class != o.getClass()) return false;

        OptionDefaultValue that = (OptionDefaultValue) o;

        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        return value != null ? value.equals(that.value) : that.value == null;

    }

    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    private void writeObject(ObjectOutputStream oos)
            throws IOException {
        // Each member is checked on its own. A non-serializable key is nulled, while a
        // serializable value beside it is still written intact.
        if (key != null && !(key instanceof Serializable)) {
            oos.writeObject(null);
        } else {
            oos.writeObject(key);
        }

        if (value != null && !(value instanceof Serializable)) {
            oos.writeObject(null);
        } else {
            oos.writeObject(value);
        }
    }

    private void readObject(ObjectInputStream ois)
            throws IOException, ClassNotFoundException {
        // Reads in the order writeObject wrote; swapping these two lines would swap key and value.
        this.key = ois.readObject();
        this.value = ois.readObject();
    }
}
