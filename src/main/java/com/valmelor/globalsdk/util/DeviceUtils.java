/*
 * Device lookups: the Android ID from secure settings, and the user agent from the http.agent
 * system property, for which the context is unused.
 */
package com.valmelor.globalsdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public final class DeviceUtils {

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUA(Context context) {
        return System.getProperty("http.agent");
    }
}
