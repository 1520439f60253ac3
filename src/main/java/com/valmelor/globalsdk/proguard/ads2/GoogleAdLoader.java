/*
 * Wraps the Google Mobile Ads rewarded video API behind AdProvider. init starts MobileAds, and
 * updateConfig obtains the rewarded video instance from MobileAds and loads it for the Google unit
 * id. show plays a loaded ad. A shared listener maps SDK events to the callback: opened becomes
 * onAdShown, leaving the app becomes onAdClicked, rewarded becomes onRewardEarned, and completion
 * becomes onRewardedVideoCompleted. A close clears the ad and asks the callback for a config
 * reload.
 */
package com.valmelor.globalsdk.proguard.ads2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.valmelor.globalsdk.internal.AppMetaConfig;
import com.valmelor.globalsdk.proguard.ads.AdProvider;
import com.valmelor.globalsdk.proguard.ads.AdRewardCallback;
import com.valmelor.globalsdk.proguard.ads.RemoteAdConfig;

class GoogleAdLoader implements AdProvider {
    private static final String LOG_TAG = "GoogleAdLoader";

    private Context context;
    /**
     * Set by show and read by the listener at event time; null until the first show, so every
     * forward is guarded.
     */
    private AdRewardCallback listener;

    private RewardedVideoAd rewardedVideoAd;

    @Override
    public void init(@NonNull Context context, @NonNull AdInitCallback callback) {
        this.context = context;

        // The context is stored first because updateConfig, onDestroy and the debug toasts all use
        // it.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Success is reported whenever initialization completes, without looking at the
                // returned status.
                callback.onInitSucceeded();
            }
        });
    }

    @Override
    public boolean isReady() {
        // Readiness depends only on the SDK's loaded flag.
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    @Override
    public void updateConfig(@NonNull RemoteAdConfig config) {
        // Returns early while an ad is ready or the Google unit id is null or empty, so an
        // existing loaded ad is never reloaded.
        if (isReady() || TextUtils.isEmpty(config.getGoogleAdUnitId())) {
            return;
        }

        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        // The listener is attached before loadAd, so the load result reaches adListener.
        rewardedVideoAd.setRewardedVideoAdListener(adListener);

        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedVideoAd.loadAd(config.getGoogleAdUnitId(), adRequest);
        this.rewardedVideoAd = rewardedVideoAd;
    }

    @Override
    public void show(Activity activity, @NonNull AdRewardCallback listener) {
        this.listener = listener;
        // This repeats isReady inline; when nothing is loaded, only the callback is stored.
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onDestroy() {
        if (rewardedVideoAd != null) {
            // Destroy takes the context stored by init.
            rewardedVideoAd.destroy(context);
        }
    }

    private final RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d(LOG_TAG, "onRewardedVideoAdLoaded: ad loaded.");
            if (AppMetaConfig.debugEnabled) {
                Toast.makeText(context, "Google Ad loaded!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.d(LOG_TAG, "onRewardedVideoAdOpened: ");
            if (listener != null) {
                listener.onAdShown();
            }
        }

        @Override
        public void onRewardedVideoStarted() {
            // The start of playback is only logged and not forwarded.
            Log.d(LOG_TAG, "onRewardedVideoStarted: ");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.d(LOG_TAG, "onRewardedVideoAdClosed: ");
            // Clearing the field makes isReady false, so the next updateConfig loads again.
            rewardedVideoAd = null;
            if (listener != null) {
                listener.onConfigReload();
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            Log.d(LOG_TAG, "onRewarded: ");
            if (listener != null) {
                // The reward is reported on its own SDK event, separate from completion.
                listener.onRewardEarned();
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            Log.d(LOG_TAG, "onRewardedVideoAdLeftApplication: ");
            // Leaving the application is reported to the callback as a click.
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            Log.e(LOG_TAG, "onRewardedVideoAdFailedToLoad: errorCode = " + errorCode);
            if (AppMetaConfig.debugEnabled) {
                Toast.makeText(context, "Google Ad load error!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.d(LOG_TAG, "onRewardedVideoCompleted: ");
            if (listener != null) {
                listener.onRewardedVideoCompleted();
            }
        }
    };
}
