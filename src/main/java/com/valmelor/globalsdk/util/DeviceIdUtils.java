/*
 * Reads the device id from TelephonyManager and caches it in a static field. A missing service, a
 * null id or a denied permission yields an empty string. That empty string is cached too, because
 * only null triggers a re-read.
 */
package com.valmelor.globalsdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备 IMEI：系统不给时为空
 */
public final class DeviceIdUtils {

    private static String imei;

    public static void init(Context context) {
        imei = readImei(context);
    }

    public static String getImei(Context context) {
        // Only null means unread, so after the first lookup an empty result is returned without
        // asking the system again.
        if (imei == null) {
            init(context);
        }
        return imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readImei(Context context) {
        try {
            TelephonyManager manager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = manager == null ? null : manager.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
