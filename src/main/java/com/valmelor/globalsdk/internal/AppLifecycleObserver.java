/*
 * Tracks whether the app is in the foreground by counting started activities. It is registered
 * once on the Application: each activity start adds one, each stop removes one, and a log line is
 * written only when the count crosses zero in either direction. The singleton owns the count, the
 * flag and the application it listens to, so all of these are shared process-wide.
 */
package com.valmelor.globalsdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.valmelor.globalsdk.util.Logger;

/**
 * 应用前台/后台状态观察者
 */
final class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppLifecycleObserver";

    private static final AppLifecycleObserver INSTANCE = new AppLifecycleObserver();

    private Application application;
    /**
     * Started minus stopped activities; above zero means foreground. When one activity replaces
     * another, the new one starts before the old one stops, so the count stays positive and no
     * background line is logged.
     */
    private int startedActivities;
    private boolean foreground;

    static AppLifecycleObserver getInstance() {
        return INSTANCE;
    }

    void observe(@NonNull Context context) {
        Application app = (Application) context.getApplicationContext();
        // A repeat call with the same application returns early, so callbacks are never registered
        // twice and counts are not doubled.
        if (application == app) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    private void updateForeground() {
        boolean nowForeground = startedActivities > 0;
        // Logs only on a change. For example, 0 to 1 logs foreground, 1 to 2 and 2 to 1 log
        // nothing, and 1 to 0 logs background.
        if (nowForeground != foreground) {
            foreground = nowForeground;
            Logger.d(TAG, foreground ? "app in foreground" : "app in background");
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivities++;
        updateForeground();
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
        updateForeground();
    }

    /**
     * The remaining lifecycle events leave foreground state unchanged.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
