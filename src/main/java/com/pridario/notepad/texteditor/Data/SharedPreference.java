package com.pridario.notepad.texteditor.Data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key-value store, a preferences file apart from the default one that the settings
 * screen writes. putBoolean is also called statically, so the store is held statically and
 * getInstance must have run first.
 */
public class SharedPreference {
    private static final String PREFS_NAME = "notepad_texteditor";
    private static SharedPreference instance;
    private static SharedPreferences preferences;

    public static SharedPreference getInstance(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (instance == null) {
            instance = new SharedPreference();
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
