/*
 * Reads the app id and app key through MetaUtils on first use and keeps them in static fields, so
 * later calls skip the lookup.
 */
package com.valmelor.globalsdk.internal;

import android.text.TextUtils;

import com.valmelor.globalsdk.util.MetaUtils;

public final class AppMetaConfig {

    public static boolean debugEnabled = false;

    private static final String APP_ID_KEY = "XK_APP_ID";
    private static final String APP_KEY_KEY = "XK_APP_KEY";

    private static int cachedAppId;
    private static String cachedAppKey;

    public static int getAppId() {
        // Only a positive id is cached, so a lookup that yields 0 is repeated on every call.
        if (cachedAppId > 0) {
            return cachedAppId;
        }
        cachedAppId = MetaUtils.getInt(AppContextProvider.getAppContext(), APP_ID_KEY);
        return cachedAppId;
    }

    public static String getAppKey() {
        if (!TextUtils.isEmpty(cachedAppKey)) {
            return cachedAppKey;
        }
        cachedAppKey = MetaUtils.getString(AppContextProvider.getAppContext(), APP_KEY_KEY);
        // A null result becomes an empty string so callers never receive null; since the guard
        // above accepts only non-empty values, that case is looked up again on the next call.
        if (cachedAppKey == null) {
            cachedAppKey = "";
        }
        return cachedAppKey;
    }
}
