/*
 * Keeps values in one private preferences file; Booleans go through the boolean accessors and
 * everything else is stored through toString, so an Integer saved here reads back as a String.
 */
package com.obmemex.sdklibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地存储；布尔值按布尔存取，其余按字符串
 */
public class SharedPreferenceUtil {
    private static final String NAME = "ql_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Object getPreference(Context context, String key, Object defValue) {
        SharedPreferences sp = prefs(context);
        // The default's type picks the accessor, so reading a key stored as a boolean with a
        // String default throws ClassCastException.
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        }
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk asynchronously, while the new value is visible to the next read at
        // once.
        editor.apply();
    }
}
