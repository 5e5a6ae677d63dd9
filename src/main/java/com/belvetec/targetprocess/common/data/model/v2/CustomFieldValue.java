/*
 * Holds one custom field's name, its type and a value of any parsed shape, and serializes the
 * object by hand. writeObject writes the name, the type, then an int tag. Tag 2 marks a
 * non-serializable ArrayMap, written as its size followed by its key and value pairs. Tag 1 marks
 * a plain object, written as the value itself, or as null when the value was neither serializable
 * nor an ArrayMap. readObject reads the tag and then either rebuilds the ArrayMap pair by pair or
 * reads a single object.
 */
package com.belvetec.targetprocess.common.data.model.v2;

import com.google.api.client.util.ArrayMap;
import com.google.api.client.util.Key;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CustomFieldValue implements Serializable {

    /**
     * The tag values are part of the written form, so changing them breaks reading anything
     * already written.
     */
    private static final int TYPE_SERIALIZABLE_OR_NULL = 1;

    private static final int TYPE_ARRAY_MAP = 2;

    @Key("name")
    public String name;

    @Key("type")
    public String type;

    @Key("value")
    public Object value;

    private void writeObject(ObjectOutputStream oos)
            throws IOException {
        oos.writeObject(name);
        oos.writeObject(type);
        if (value != null && !(value instanceof Serializable)) {
            if (value instanceof ArrayMap) {
                oos.writeInt(TYPE_ARRAY_MAP);
                ArrayMap arrayMap = (ArrayMap) value;
                oos.writeInt(arrayMap.size());
                // Pairs are written in index order. Each key and value must itself be
                // serializable, or writeObject throws NotSerializableException.
                for (int i = 0; i < arrayMap.size(); i++) {
                    oos.writeObject(arrayMap.getKey(i));
                    oos.writeObject(arrayMap.getValue(i));
                }
            } else {
                oos.writeInt(TYPE_SERIALIZABLE_OR_NULL);
                oos.writeObject(null);
            }
        } else {
            oos.writeInt(TYPE_SERIALIZABLE_OR_NULL);
            oos.writeObject(value);
        }
    }

    private void readObject(ObjectInputStream ois)
            throws IOException, ClassNotFoundException {
        this.name = (String) ois.readObject();
        this.type = (String) ois.readObject();
        int valueType = ois.readInt();
        if (valueType == TYPE_ARRAY_MAP) {
            int size = ois.readInt();
            // Created with the written size as its capacity. Each pair goes back in at the index
            // it had when written, so the entry order survives the round trip.
            ArrayMap arrayMap = ArrayMap.create(size);
            for (int i = 0; i < size; i++) {
                Object key = ois.readObject();
                Object value = ois.readObject();
                arrayMap.set(i, key, value);
            }
            this.value = arrayMap;
        } else {
            this.value = ois.readObject();
        }
    }
}
