/*
 * Wraps the Audience Network rewarded video SDK behind AdProvider. init starts the SDK and reports
 * the result to the init callback. updateConfig creates and loads an ad for the configured unit id
 * unless a ready ad already exists, and show plays it. A single adListener forwards impression,
 * click, completion and close events to the AdRewardCallback most recently passed to show. The
 * context stored by init is used by later loads and debug toasts, so init has to run before
 * updateConfig.
 */
package com.valmelor.globalsdk.proguard.ads2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.valmelor.globalsdk.internal.AppMetaConfig;
import com.valmelor.globalsdk.proguard.ads.AdProvider;
import com.valmelor.globalsdk.proguard.ads.AdRewardCallback;
import com.valmelor.globalsdk.proguard.ads.RemoteAdConfig;
import com.valmelor.globalsdk.util.Logger;

class FacebookAdLoader implements AdProvider {
    private static final String LOG_TAG = "FacebookAdLoader";

    private Context context;
    /**
     * Set only by show, so events always go to the most recent caller; it stays null until the
     * first show, which is why every listener method checks it.
     */
    private AdRewardCallback listener;

    /**
     * The current ad, shared by updateConfig, show, isReady and the listener; null before the
     * first load, after onDestroy and after a close event.
     */
    private RewardedVideoAd rewardedVideoAd;

    @Override
    public void init(@NonNull Context context, @NonNull AdInitCallback callback) {
        this.context = context;

        AudienceNetworkAds
                .buildInitSettings(context)
                .withInitListener(new AudienceNetworkAds.InitListener() {
                    @Override
                    public void onInitialized(AudienceNetworkAds.InitResult result) {
                        // On failure the SDK message is passed through unchanged, so the caller
                        // sees the same text that is logged.
                        if (result.isSuccess()) {
                            Logger.d(LOG_TAG, "AudienceNetworkAds init success.");
                            callback.onInitSucceeded();
                        } else {
                            Logger.d(LOG_TAG, "AudienceNetworkAds init failed " + result.getMessage());
                            callback.onInitFailed(result.getMessage());
                        }
                    }
                })
                .initialize();
    }

    @Override
    public boolean isReady() {
        // An ad that loaded but was later invalidated by the SDK counts as not ready, which lets
        // updateConfig replace it.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }

    @Override
    public void updateConfig(@NonNull RemoteAdConfig config) {
        // A refresh never discards a ready ad. A null or empty Facebook unit id also returns
        // early, leaving any not-ready ad in place.
        if (isReady() || TextUtils.isEmpty(config.getFacebookAdUnitId())) {
            return;
        }
        // An ad that is still loading, failed to load or was invalidated is destroyed before it is
        // replaced.
        onDestroy();

        // The new ad is built in a local and stored in the field only after its load has started.
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, config.getFacebookAdUnitId());
        // With fail-on-cache-failure enabled, a load whose media cannot be cached ends in onError
        // instead of onAdLoaded.
        RewardedVideoAd.RewardedVideoLoadConfigBuilder configBuilder = rewardedVideoAd.buildLoadAdConfig()
                .withFailOnCacheFailureEnabled(true)
                .withAdListener(adListener);
        rewardedVideoAd.loadAd(configBuilder.build());
        this.rewardedVideoAd = rewardedVideoAd;
    }

    @Override
    public void show(Activity activity, @NonNull AdRewardCallback listener) {
        // The callback is replaced even when nothing is ready, in which case nothing is shown and
        // no event follows.
        this.listener = listener;
        if (isReady()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        // Clearing the field makes isReady false, so the next updateConfig starts a new load.
        rewardedVideoAd = null;
    }

    /**
     * One listener instance serves every ad this loader creates, and it reads the fields at event
     * time rather than capturing them.
     */
    private final RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            Log.e(LOG_TAG, "Rewarded video ad failed to load: " + adError.getErrorMessage());
            // Load results reach the user only as debug toasts; the callback hears nothing about
            // loading.
            if (AppMetaConfig.debugEnabled) {
                Toast.makeText(context, "Facebook Ad load error!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.d(LOG_TAG, "Rewarded video ad is loaded and ready to be displayed!");
            if (AppMetaConfig.debugEnabled) {
                Toast.makeText(context, "Facebook Ad loaded!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Log.d(LOG_TAG, "onLoggingImpression: ad showed.");
            if (listener != null) {
                listener.onAdShown();
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.d(LOG_TAG, "onAdClicked: ad clicked.");
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.d(LOG_TAG, "onRewardedVideoCompleted: ad play completed.");
            if (listener != null) {
                listener.onRewardedVideoCompleted();
                // Completion reports both video completion and reward earned, because this
                // listener has no separate reward event.
                listener.onRewardEarned();
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            Log.d(LOG_TAG, "onRewardedVideoClosed: ad closed.");
            // A failing destroy is printed and ignored, so the field is still cleared and the
            // reload is still requested.
            try {
                rewardedVideoAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            rewardedVideoAd = null;
            if (listener != null) {
                listener.onConfigReload();
            }
        }
    };
}
