/*
 * Shared cached pool for background work. It creates threads on demand and reuses idle ones, and
 * the returned Future lets a caller wait, as the crash report does.
 */
package com.valmelor.globalsdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 后台线程
 */
public final class ThreadExecutor {

    private static final ExecutorService IO_EXECUTOR = Executors.newCachedThreadPool();

    public static Future<?> runOnIoThread(Runnable runnable) {
        return IO_EXECUTOR.submit(runnable);
    }
}
