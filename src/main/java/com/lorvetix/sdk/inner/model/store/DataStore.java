/*
 * Reads and writes strings in a named private preferences file, opened on each call through the
 * context that AppLifecycleTracker supplies; a subclass passes another file name.
 */
package com.lorvetix.sdk.inner.model.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvetix.sdk.util.AppLifecycleTracker;

/**
 * The SDK's key-value store, kept in a preferences file of the application that started the SDK.
 */
public class DataStore {
    private static final DataStore instance = new DataStore("lorvetix_data");
    private final String file;

    DataStore(String file) {
        this.file = file;
    }

    public static DataStore getInstance() {
        return instance;
    }

    public String get(String key) {
        // A key that was never stored gives null.
        return prefs().getString(key, null);
    }

    public void put(String key, String value) {
        // apply writes to disk later, but the preferences object updates in memory at once, so a
        // get made right after sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    private SharedPreferences prefs() {
        return AppLifecycleTracker.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
