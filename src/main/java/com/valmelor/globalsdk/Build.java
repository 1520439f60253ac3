/*
 * Exposes the SDK's fixed build version as a number and a name through static getters, with no
 * instance needed.
 */
package com.valmelor.globalsdk;

import androidx.annotation.Keep;

import com.valmelor.globalsdk.internal.PluginApi;

/**
 * Build info
 */
@PluginApi
@Keep
public final class Build {

    /**
     * Numeric counterpart of the version name, here 104 for 1.0.4.
     */
    private static final int VERSION_CODE = 104;
    private static final String VERSION_NAME = "1.0.4";
    private static final String RELEASE_DATE = "2020-10-10";

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }
}
