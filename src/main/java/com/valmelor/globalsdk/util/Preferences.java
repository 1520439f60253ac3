/*
 * Stores booleans in the SDK's own private SharedPreferences file, which is looked up through
 * AppContextProvider on every call.
 */
package com.valmelor.globalsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmelor.globalsdk.internal.AppContextProvider;

/**
 * SDK 的 SharedPreferences
 */
public final class Preferences {

    private static final String NAME = "xkglobalsdk";

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, yet getBoolean sees the new value at once.
        preferences().edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences() {
        return AppContextProvider.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
