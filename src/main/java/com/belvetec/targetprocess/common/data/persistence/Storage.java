/*
 * Defines key-value persistence for objects, strings, ints, longs, booleans and integer lists.
 * Reads of int, long and boolean take a default for keys that are absent, while getString and
 * getObject take none.
 */
package com.belvetec.targetprocess.common.data.persistence;

import java.util.List;

public interface Storage {

    <T> T getObject(String key, Class<T> clazz);

    void putObject(String key, Object object);

    String getString(String key);

    void putString(String key, String value);

    void putInt(String key, int value);

    int getInt(String key, int defaultValue);

    void putLong(String key, long value);

    long getLong(String key, long defaultValue);

    void putIntegersList(String key, List<Integer> integers);

    List<Integer> getIntegersList(String key);

    void putBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defaultValue);

    void clear();

    boolean contains(String key);
}
