package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer attribution SDK: events are written to the log (tag "AppsFlyer")
 * instead of being sent.
 */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * The dev key is ignored here, whereas AppsFlyer's init needs it to report anything.
     */
    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.d(TAG, "init");
    }

    public void startTracking(Application application) {
        Log.d(TAG, "startTracking");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "trackEvent: " + eventName + " " + eventValues);
    }
}
