/*
 * Thin passthrough to android.util.Log at debug and error level, so SDK logging changes in one
 * place.
 */
package com.valmelor.globalsdk.util;

import android.util.Log;

/**
 * 日志
 */
public final class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
