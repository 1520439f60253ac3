/*
 * Reports whether a plugin package is loaded in this process by asking the plugin framework's
 * PluginManager for it. A true result appears only after PluginLoader has loaded that APK. Checks
 * go by package rather than file name, so any channel's login or payment file satisfies the same
 * check.
 */
package com.valmelor.globalsdk.internal;

import android.content.Context;

import com.didi.virtualapk.PluginManager;

public final class PluginChecker {
    /**
     * These values equal PluginConfig's constants; they must stay the same for these checks to
     * find what PluginLoader loads.
     */
    private static final String PLUGIN_BASE = "com.valmelor.globalsdk.plugin.base";
    private static final String PLUGIN_LOGIN = "com.valmelor.globalsdk.plugin.login";
    private static final String PLUGIN_PAY = "com.valmelor.globalsdk.plugin.pay";
    private static final String PLUGIN_CENTER = "com.valmelor.globalsdk.plugin.center";

    public static boolean isBaseLoaded(Context context) {
        PluginManager manager = PluginManager.getInstance(context);
        return manager.getLoadedPlugin(PLUGIN_BASE) != null;
    }

    public static boolean isLoginLoaded(Context context) {
        PluginManager manager = PluginManager.getInstance(context);
        return manager.getLoadedPlugin(PLUGIN_LOGIN) != null;
    }

    public static boolean isPayLoaded(Context context) {
        PluginManager manager = PluginManager.getInstance(context);
        return manager.getLoadedPlugin(PLUGIN_PAY) != null;
    }

    public static boolean isCenterLoaded(Context context) {
        PluginManager manager = PluginManager.getInstance(context);
        return manager.getLoadedPlugin(PLUGIN_CENTER) != null;
    }
}
