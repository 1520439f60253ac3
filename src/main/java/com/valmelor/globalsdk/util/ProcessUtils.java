/*
 * Decides whether the current process is the app's main one. It finds this pid among the running
 * app processes and compares that process's name with the package name.
 */
package com.valmelor.globalsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * 进程工具
 */
public final class ProcessUtils {

    /**
     * 当前进程名与包名相同即为主进程
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or process list counts as not main, as does a pid that is
        // absent from the list.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
