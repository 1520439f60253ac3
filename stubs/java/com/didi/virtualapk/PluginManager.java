package com.didi.virtualapk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the VirtualAPK plugin framework: a plugin is "loaded" once its APK's package has
 * been read and kept. Nothing of the plugin runs. It reads its own copy of each APK, so a file
 * that the host replaces later does not change what was loaded.
 */
public class PluginManager {

    private static final String TAG = "VirtualAPK";

    private static PluginManager instance;

    private final Context context;
    private final Map<String, PackageInfo> loadedPlugins = new ConcurrentHashMap<>();

    private PluginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    public void init() {
        Log.d(TAG, "plugin framework up");
    }

    public void loadPlugin(File apk) throws Exception {
        File copy = File.createTempFile("plugin", ".apk", context.getDir("virtualapk", Context.MODE_PRIVATE));
        Files.copy(apk.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Only the package info is read here, whereas VirtualAPK's loadPlugin also builds a class
        // loader and resources for the plugin.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(copy.getAbsolutePath(), 0);
        if (info == null) {
            throw new IllegalArgumentException("not a plugin apk: " + apk);
        }
        loadedPlugins.put(info.packageName, info);
    }

    public PackageInfo getLoadedPlugin(String packageName) {
        return packageName == null ? null : loadedPlugins.get(packageName);
    }
}
