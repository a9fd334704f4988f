/*
 * Reads and writes a private preferences file, choosing the typed accessor from the runtime type
 * of the value or the default.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences; a value keeps the type it was put with.
 */
public class SharedPrefUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xysdk", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Anything but Boolean or Integer is stored as text, so a Long 5 becomes "5" and null
            // becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = prefs(context);
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        }
        // Any other default is cast to String, so a default of another type fails; a null default
        // returns null for a missing key.
        return preferences.getString(key, (String) defaultValue);
    }
}
