/*
 * Getters return the given default when the key is absent or holds another type.
 */
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Wearable DataMap: the keyed values of one data item.
 */
public class DataMap {
    private final Map<String, Object> mValues = new HashMap<>();

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public boolean containsKey(String key) {
        return mValues.containsKey(key);
    }

    public int getInt(String key, int defaultValue) {
        Object value = mValues.get(key);
        return (value instanceof Integer) ? (Integer) value : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = mValues.get(key);
        return (value instanceof Boolean) ? (Boolean) value : defaultValue;
    }
}
