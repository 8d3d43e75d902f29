/*
 * Singleton wrapper over one private preferences file. getInstance builds it once, and the typed
 * getValue and setValue overloads read and write keys for the whole app.
 */
package com.welnofen.camscanner.datalayers.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file shared by every screen.
 */
public class AppPref {
    private static final String PREF_NAME = "doc_scanner_pref";
    /**
     * Created lazily on the first getInstance call and then reused for the process's lifetime.
     */
    private static AppPref instance;
    private final SharedPreferences preferences;

    private AppPref(Context context) {
        // Uses the application context so the singleton never holds on to the activity that first
        // asked for it.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot each create an instance; after the first call, the
     * context passed in is ignored.
     */
    public static synchronized AppPref getInstance(Context context) {
        if (instance == null) {
            instance = new AppPref(context);
        }
        return instance;
    }

    public boolean getValue(String key, boolean defaultValue) {
        // Returns defaultValue when the key is missing. SharedPreferences throws
        // ClassCastException if the key was stored with another type.
        return preferences.getBoolean(key, defaultValue);
    }

    public int getValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk in the background, so it
        // does not report failure.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
