/*
 * Installs a process-wide uncaught-exception handler once. That handler sends the stack trace,
 * device model and SDK version name to the server, waiting at most three seconds. It then passes
 * the exception on to whichever handler was installed before.
 */
package com.valmelor.globalsdk.internal;

import android.util.Log;

import com.valmelor.globalsdk.Build;
import com.valmelor.globalsdk.internal.api.RetrofitX;
import com.valmelor.globalsdk.util.Logger;
import com.valmelor.globalsdk.util.ThreadExecutor;

import java.util.concurrent.TimeUnit;

/**
 * 安装崩溃收集：未捕获异常上报服务器后，交给原来的处理器
 */
final class SdkBootstrap {

    private static final String TAG = "SdkBootstrap";

    private static final long REPORT_WAIT_SECONDS = 3;

    /**
     * Read and set only inside the synchronized start, so repeated calls never wrap the handler
     * around itself.
     */
    private static boolean started;

    static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // Captured before it is replaced so it still runs after the report; null means there was
        // none to call.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            reportCrash(throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    private static void reportCrash(Throwable throwable) {
        final String crashLog = Log.getStackTraceString(throwable);
        try {
            // The request runs on the IO pool while the crashing thread blocks on the Future for
            // up to REPORT_WAIT_SECONDS, giving the synchronous execute a chance to finish before
            // the exception is handed on.
            ThreadExecutor.runOnIoThread(() -> {
                try {
                    RetrofitX.service()
                            .reportCrash(crashLog, android.os.Build.MODEL, Build.getVersionName())
                            .execute();
                } catch (Exception e) {
                    Logger.e(TAG, "report crash error: " + e);
                }
            }).get(REPORT_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger.e(TAG, "report crash timeout: " + e);
        }
    }
}
