/*
 * Returns the language code, such as en, of the locale in the app's current configuration.
 */
package com.valmelor.globalsdk.util;

import android.content.Context;

/**
 * 语言工具
 */
public final class LanguageUtils {

    public static String getSystemLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
