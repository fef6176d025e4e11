/*
 * Wraps one private SharedPreferences file, named by the caller, with typed getters and single-key
 * puts. Each put opens its own editor and applies it, so the new value can be read at once while
 * the disk write happens later.
 */
package com.common.android.library_common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {

    private final SharedPreferences sp;

    public SharedPrefsHelper(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key is absent; as with SharedPreferences, reading a key stored
     * under another type throws ClassCastException.
     */
    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
