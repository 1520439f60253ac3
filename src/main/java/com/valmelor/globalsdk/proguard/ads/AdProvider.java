/*
 * Defines the contract each ad network implements: init with a success or failure callback,
 * receive config updates, report readiness, show a rewarded ad with progress reported through
 * AdRewardCallback, and release resources in onDestroy.
 */
package com.valmelor.globalsdk.proguard.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 广告展示 Provider
 */
public interface AdProvider {

    void init(@NonNull Context context, @NonNull AdInitCallback callback);

    interface AdInitCallback {
        void onInitSucceeded();
        void onInitFailed(String reason);
    }

    void updateConfig(@NonNull RemoteAdConfig config);

    void show(Activity activity, @NonNull AdRewardCallback rewardCallback);

    boolean isReady();

    void onDestroy();

    interface AdProviderFactory {
        AdProvider create();
    }

}
