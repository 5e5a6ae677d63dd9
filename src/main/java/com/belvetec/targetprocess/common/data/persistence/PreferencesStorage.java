/*
 * Implements Storage on a private SharedPreferences file, named after this class unless another
 * name is passed in. Objects are stored as Gson JSON strings, integer lists as semicolon-joined
 * strings, and primitives directly. Every write goes through one shared Editor and is committed
 * synchronously, so the value is persisted by the time the put method returns.
 */
package com.belvetec.targetprocess.common.data.persistence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class PreferencesStorage implements Storage {

    private SharedPreferences mPreferences;
    /**
     * Created once in the constructor and reused by every put and by clear. Each call commits at
     * once, so no edits are left pending between calls.
     */
    private SharedPreferences.Editor mEditor;

    private Gson mGson = new Gson();

    @SuppressLint("CommitPrefEdits")
    public PreferencesStorage(Context context) {
        this(context, PreferencesStorage.class.getName());
    }

    @SuppressLint("CommitPrefEdits")
    public PreferencesStorage(Context context, String preferencesName) {
        mPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    @Override
    public <T> T getObject(String key, Class<T> clazz) {
        String json = mPreferences.getString(key, null);
        
        // A missing key gives null here, and an empty stored string is treated the same way.
        if (StringUtils.isEmpty(json))
            return null;
        
        try {
            return mGson.fromJson(json, clazz);
            
        } catch (Exception ex) {
            // JSON that can't be parsed into clazz is logged and read back as null rather than
            // thrown to the caller.
            Timber.e(ex);
            return null;
        }
    }

    @Override
    public void putObject(String key, Object object) {
        // A null object is ignored, so any earlier value stored under the key stays.
        if (object != null)
            putString(key, mGson.toJson(object));
    }

    @Override
    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    @Override
    public void putString(String key, String value) {
        mEditor.putString(key, value).commit();
    }

    @Override
    public void putInt(String key, int value) {
        mEditor.putInt(key, value).commit();
    }

    @Override
    public void putLong(String key, long value) {
        mEditor.putLong(key, value).commit();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    @Override
    public void putIntegersList(String key, List<Integer> integers) {
        // For example, the list [1, 22, 3] is stored as "1;22;3".
        mEditor.putString(key, StringUtils.join(integers, ";")).commit();
    }

    @Override
    public List<Integer> getIntegersList(String key) {
        List<Integer> list = new ArrayList<>();
        
        String string = mPreferences.getString(key, "");
        // A missing key reads as "", which splits into no tokens and gives an empty list. split
        // also drops the empty tokens between repeated semicolons. A non-numeric token makes
        // parseInt throw NumberFormatException.
        for (String s : StringUtils.split(string, ";")) {
            list.add(Integer.parseInt(s));
        }
        return list;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }
    
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value).commit();
    }

    @Override
    public void clear() {
        mEditor.clear().commit();
    }

    @Override
    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

}
