/*
 * Keeps the registration values in an EnumMap keyed by ParameterKey. The map is filled from
 * another map or from private shared preferences, and save writes it back. Each key is stored
 * under its enum name, such as "DEVICE_ID", so other entries in the same file, like "password",
 * are left alone.
 */
package com.starmicronics.cloudservices;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.EnumMap;
import java.util.Map;

/**
 * The retailer's and this device's registration with the cloud service, kept in the
 * "AllReceiptsParameters" preferences.
 */
public class ReceiptParameters {
    public enum ParameterKey {
        RETAILER_SESSION,
        RETAILER_NAME,
        RETAILER_KEY,
        RETAILER_ID,
        DEVICE_SESSION,
        DEVICE_NAME,
        DEVICE_ID
    }

    private static final String PREFERENCES_NAME = "AllReceiptsParameters";

    private final Map<ParameterKey, String> values = new EnumMap<>(ParameterKey.class);

    public String get(ParameterKey key) {
        return values.get(key);
    }

    public void loadFrom(Map<ParameterKey, String> map) {
        // Keys present in the given map overwrite current values; keys it lacks keep theirs.
        values.putAll(map);
    }

    /** True until every parameter holds a value: the device is not fully registered. */
    public boolean hasMissing() {
        for (ParameterKey key : ParameterKey.values()) {
            String value = values.get(key);
            if (value == null || value.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void restore(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        for (ParameterKey key : ParameterKey.values()) {
            String value = preferences.getString(key.name(), null);
            // A missing preference leaves the current value in place rather than clearing it.
            if (value != null) {
                values.put(key, value);
            }
        }
    }

    public boolean save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        // Only keys that hold a value are written, and a key never set is not removed from the
        // preferences.
        for (Map.Entry<ParameterKey, String> entry : values.entrySet()) {
            editor.putString(entry.getKey().name(), entry.getValue());
        }
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }
}
