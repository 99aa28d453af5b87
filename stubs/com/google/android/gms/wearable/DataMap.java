// Stand-in for the key-value map of a Wearable data item.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Unlike the real DataMap, this is a plain HashMap subclass.
 */
public class DataMap extends HashMap<String, Object> {

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putFloat(String key, float value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putStringArrayList(String key, ArrayList<String> value) {
        put(key, new ArrayList<>(value));
    }
}
