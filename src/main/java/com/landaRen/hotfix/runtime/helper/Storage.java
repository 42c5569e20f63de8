/*
 * Gives each supervisor identity one cached Storage, so all callers with that identity read and
 * write the same files. Values go to private SharedPreferences named elekto_ plus the identity. A
 * side file adds an underscore and the side name.
 */
package com.landaren.hotfix.runtime.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value storage of one patch supervisor (its identity), in private preferences: a main file
 * and named side files ("degrade", "black-list"...).
 */
public final class Storage {

    private static final String PREFIX = "elekto_";
    /**
     * Guarded by the synchronized targetInstance. The context given first for an identity is the
     * one kept.
     */
    private static final Map<String, Storage> INSTANCES = new HashMap<>();

    private final Context mContext;
    private final String mName;

    private Storage(Context context, String identity) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mName = PREFIX + identity;
    }

    public static synchronized Storage targetInstance(Context context, String identity) {
        Storage storage = INSTANCES.get(identity);
        if (storage == null) {
            storage = new Storage(context, identity);
            INSTANCES.put(identity, storage);
        }
        return storage;
    }

    /**
     * Preferences are looked up on each call rather than held.
     */
    private SharedPreferences prefs(String name) {
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return prefs(mName).getString(key, "");
    }

    public void setString(String key, String value) {
        // apply writes to disk in the background, and a read right after already sees the new
        // value.
        prefs(mName).edit().putString(key, value).apply();
    }

    public String getStringFromSp(String sp, String key) {
        // For identity x and side degrade, the file is elekto_x_degrade.
        return prefs(mName + "_" + sp).getString(key, "");
    }

    public void setStringToSp(String sp, String key, String value) {
        prefs(mName + "_" + sp).edit().putString(key, value).apply();
    }
}
