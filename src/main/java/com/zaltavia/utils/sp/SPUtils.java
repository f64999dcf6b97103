/*
 * Wraps one SharedPreferences file, named by the caller or sp_utils by default. The runtime class
 * of the default value picks the typed getter, and the class of the stored value picks the typed
 * setter. Each getInstance call builds a new wrapper. Writes go through apply, so they are visible
 * to readers at once and are saved to disk later.
 */
package com.zaltavia.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltavia.utils.Utils;

/** SharedPreferences by file name; a value is read back with a default of the caller's type. Keys: {@link SpKey}. */
public final class SPUtils {
    private static final String DEFAULT_NAME = "sp_utils";
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = Utils.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static SPUtils getInstance(String spName) {
        return new SPUtils(spName);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        Object value;
        // The default's class picks the getter, so it must match the stored type: an Integer
        // default on a key stored as a String makes SharedPreferences throw ClassCastException.
        if (defValue instanceof String) {
            value = sp.getString(key, (String) defValue);
        } else if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else {
            // Any other default, null included, reads the raw map, so a null default returns
            // whatever is stored under the key.
            value = sp.getAll().containsKey(key) ? sp.getAll().get(key) : defValue;
        }
        return (T) value;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Values that are not one of the four primitive wrappers are stored as their toString,
            // so a Double 1.5 is read back as the String "1.5".
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
