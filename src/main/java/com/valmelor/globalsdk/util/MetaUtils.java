/*
 * Reads values from the application's manifest meta-data, asking PackageManager anew on each call.
 * getInt returns 0 and getString returns null when the Bundle or the key is missing.
 */
package com.valmelor.globalsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 Application 的 meta-data
 */
public final class MetaUtils {

    public static int getInt(Context context, String name) {
        Bundle metaData = getMetaData(context);
        // Bundle.getInt gives 0 for a missing key or a non-int value, so 0 cannot be told apart
        // from absent.
        return metaData == null ? 0 : metaData.getInt(name);
    }

    public static String getString(Context context, String name) {
        Bundle metaData = getMetaData(context);
        Object value = metaData == null ? null : metaData.get(name);
        // Any stored type is turned into text, so a numeric meta-data value 10001 comes back as
        // "10001".
        return value == null ? null : String.valueOf(value);
    }

    private static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
