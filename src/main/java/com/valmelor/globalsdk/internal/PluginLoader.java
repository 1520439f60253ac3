/*
 * Prepares plugin APKs on an I/O thread and loads them into the plugin framework's PluginManager.
 * It asks the update service about the configured file names. On a good reply it handles each
 * returned entry: it copies the file from assets if absent, replaces it with a downloaded APK when
 * the server version is newer, then loads it. On any failed reply it loads whatever is on disk or
 * in assets. Files live in a private directory named after the SDK version.
 */
package com.valmelor.globalsdk.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.didi.virtualapk.PluginManager;
import com.valmelor.globalsdk.Build;
import com.valmelor.globalsdk.internal.api.ApiResponse;
import com.valmelor.globalsdk.internal.api.RetrofitX;
import com.valmelor.globalsdk.util.CloseUtils;
import com.valmelor.globalsdk.util.FileIOUtils;
import com.valmelor.globalsdk.util.FileUtils;
import com.valmelor.globalsdk.util.Logger;
import com.valmelor.globalsdk.util.ThreadExecutor;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用于检查、下载并加载最新插件的核心类
 *
 * Retrofit2 + Okhttp3
 */
public class PluginLoader implements Runnable {
    private static final String TAG = "PluginLoader";

    /**
     * 打包时，需要将插件放到 assets/xkglobalsdk/plugins/ 目录下。
     * Android 11(API 30) 导入宿主程序的插件，需删除插件目录下的oat文件夹
     */
    private static final String PLUGIN_DIR = "xkglobalsdk/plugins";

    /**
     * Naming the directory after the SDK version keeps APKs written by one SDK version from being
     * picked up by another.
     */
    private static final String VERSIONED_PLUGIN_DIR = "plugins-" + Build.getVersionName();

    /**
     * Local copies carry this suffix, while the bundled assets use the bare file name.
     */
    private static final String APK_SUFFIX = ".apk";
    // 正式版
    private static final PluginConfig pluginConfig = PluginConfig.DEFAULT;

    private final Context context;

    /**
     * Returns at once; callers cannot assume any plugin is loaded when this returns.
     */
    public static void start(@NonNull Context context) {
        ThreadExecutor.runOnIoThread(new PluginLoader(context));
    }

    private PluginLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The oat folder is removed before any plugin is loaded in this run.
        deleteOatDir();
        checkPluginUpdates();
    }

    /**
     * <p>Android 11(API 30) 及以上，删除插件目录下的 oat 目录</p>
     */
    private void deleteOatDir() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            Log.d(TAG, "delete plugin's 'oat' dir");
            File oatDir = new File(getPluginDir(), "oat");
            FileUtils.deleteDir(oatDir);
        }
    }

    /**
     * 同步检测插件更新；接口返回 HTTP 错误、空响应、错误码或网络异常时直接加载本地插件。
     */
    private void checkPluginUpdates() {

        String[] plugins = pluginConfig.getPluginNames();

        StringBuilder sbPlugins = new StringBuilder();
        for (String plugin : plugins) {
            sbPlugins.append(plugin).append("|");
        }
        // Drops the trailing separator, e.g. base, login, pay_google, center become
        // "base|login|pay_google|center"; this needs at least one name, otherwise it throws.
        sbPlugins.deleteCharAt(sbPlugins.length() - 1);

        Call<ApiResponse<List<PluginEntry>>> call =
                RetrofitX.service().updatePlugins(sbPlugins.toString());

        Response<ApiResponse<List<PluginEntry>>> response;
        try {
            // A blocking call, which is why run is only scheduled on the I/O thread.
            response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                ApiResponse<List<PluginEntry>> apiResponse = response.body();

                // Only code 0 counts as success, and then only the entries in the reply are
                // loaded, so a configured plugin the server leaves out is not loaded in this run.
                if (apiResponse.getCode() == 0) {
                    List<PluginEntry> entries = apiResponse.getData();

                    loadPlugins(entries);
                } else {
                    loadPluginsQuickly();
                }
            } else {
                loadPluginsQuickly();
            }
        } catch (IOException e) {
            Logger.e(TAG, "checkPluginUpdates error.");
            // Network failures fall back to the local files so the game still gets its plugins.
            loadPluginsQuickly();
        }
    }

    /**
     * 不检查更新，直接加载已有插件（不存在时从 assets 复制）。
     */
    private void loadPluginsQuickly() {
        Logger.d(TAG, "loadPluginsQuickly...");

        // Same name list as the update request, so both paths cover the same set.
        String[] plugins = pluginConfig.getPluginNames();

        for (String fileName : plugins) {
            try {
                File plugin = getPluginFile(fileName);
                // The asset is copied only when no local copy exists, so a previously downloaded
                // upgrade wins over the bundled file.
                if (!plugin.exists()) {
                    // A missing asset makes open throw, which the catch below handles.
                    FileIOUtils.writeFileFromIS(plugin,
                            context.getAssets().open(PLUGIN_DIR + "/" + fileName));
                }

                // Checked again because the copy may not have produced a file.
                if (plugin.exists()) {
                    Log.d(TAG, "loadPluginsQuickly: load plugin: " + fileName);
                    PluginManager.getInstance(context)
                            .loadPlugin(plugin);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "load plugin:" + fileName + " error.");
                // A failure on base stops the loop, so the plugins after it are not loaded; a
                // failure on any other plugin skips only that one.
                if ("base".equals(fileName)) {
                    break;
                }
            }
        }

        Log.d(TAG, "loadPluginsQuickly: completed.");
    }

    private void loadPlugins(List<PluginEntry> entries) {
        // Each entry is isolated: an exception for one is printed and the next still loads.
        for (PluginEntry entry : entries) {
            try {
                loadOrUpgradePlugin(entry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads one plugin unless its package is already loaded: it makes sure a local APK exists,
     * upgrades it when the server version is newer, then loads whatever file is there.
     */
    private void loadOrUpgradePlugin(PluginEntry entry) throws Exception {
        String fileName = entry.getFileName();

        // 根据配置获取包名
        Map<String, String> packageNames = pluginConfig.getPluginPackages();
        // Maps the file name to its package, e.g. login_korea to PLUGIN_LOGIN.
        String packageName = packageNames.get(fileName);

        PluginManager pluginManager = PluginManager.getInstance(context);

        // If the package is already loaded in this process, nothing is copied, downloaded or
        // reloaded.
        if (pluginManager.getLoadedPlugin(packageName) == null) {
            File pluginApk = getPluginFile(fileName);
            if (!pluginApk.exists()) {
                Logger.d(TAG, "plugin: " + fileName + " not exist, copy form assets.");
                FileIOUtils.writeFileFromIS(pluginApk,
                        context.getAssets().open(PLUGIN_DIR + "/" + fileName));
            }

            // needsUpgrade reads the local file's versionCode, so the asset copy above has to come
            // first.
            if (needsUpgrade(entry)) {
                Logger.d(TAG, "upgrade plugin: " + fileName);
                // The download goes to a separate .downloading file, so a failed or partial
                // download never touches the working APK.
                File downloadingApk = new File(getPluginDir(), getDownloadingName(fileName));

                // 下载失败时保留原插件
                if (downloadPlugin(entry.getPath(), downloadingApk)) {
                    // The old APK is deleted only after a successful download; the new file then
                    // takes the .apk name that pluginApk still points to.
                    pluginApk.delete();
                    FileUtils.rename(downloadingApk, getApkName(fileName));
                }
            }

            // 加载
            if (pluginApk.exists()) {
                // The file can still be missing if the asset copy or the rename did not produce
                // it; then this plugin stays unloaded.
                Logger.d(TAG, "load plugin : " + fileName);
                pluginManager.loadPlugin(pluginApk);
            } else {
                Logger.d(TAG, "load plugin : " + fileName + " failed.");
            }
        } else {
            Logger.d(TAG, "plugin : " + fileName + " is loaded.");
        }
    }

    private boolean needsUpgrade(PluginEntry entry) {
        int versionCode = getLocalVersionCode(entry);
        // Example: local 3 and server 5 give true, server 3 gives false; a local value of 0 means
        // no readable local APK, and then no upgrade is tried.
        return versionCode != 0 && entry.getVersion() > versionCode;
    }

    private boolean downloadPlugin(String src, File target) {
        Request request = new Request.Builder().url(src).build();

        okhttp3.Response response = null;
        try {
            response = RetrofitX.getInstance().getHttpClient().newCall(request).execute();
            // Only a successful status with a body is written; every other case falls through to
            // false.
            if (response.isSuccessful() && response.body() != null) {
                // 落地文件
                if (FileIOUtils.writeFileFromIS(target, response.body().byteStream())) {
                    Logger.d(TAG, "插件下载完成，保存路径 : " + target.getPath());
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the response on every path, including write failures and exceptions.
            CloseUtils.closeIO(response);
        }
        // The caller keeps the existing APK whenever this returns false.
        return false;
    }

    private int getLocalVersionCode(PluginEntry entry) {
        File file = new File(getPluginDir(), getApkName(entry.getFileName()));
        if (file.exists()) {
            PackageManager pm = context.getPackageManager();
            // Reads the versionCode from the APK file itself, without installing it.
            PackageInfo packageInfo =
                    pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        }
        // 0 when the file is missing or cannot be parsed as an APK.
        return 0;
    }

    private File getPluginFile(String fileName) {
        return new File(getPluginDir(), getApkName(fileName));
    }

    /**
     * getDir creates the directory when it is missing, so callers can write into it directly.
     */
    private File getPluginDir() {
        // getDir 自动会创建一个前缀, 格式: app_filename
        return context.getDir(VERSIONED_PLUGIN_DIR, Context.MODE_PRIVATE);
    }

    private String getApkName(String fileName) {
        return fileName + APK_SUFFIX;
    }

    /**
     * e.g. login becomes login.downloading in the plugin directory.
     */
    private String getDownloadingName(String fileName) {
        return fileName + ".downloading";
    }
}
