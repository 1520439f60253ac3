/*
 * Coordinates rewarded ads across a Facebook and a Google AdProvider, both created in the
 * constructor. initialize starts each provider, and loadRemoteConfig fetches the server ad config
 * and pushes it to every provider. showRewardedAd picks a provider by the config's platform code,
 * falling back to the other platform, and relays show, click and completion events to the server
 * through AdRequests. showRewardedAd does nothing until a config has loaded. A provider can ask
 * for a reload, which re-enters loadRemoteConfig.
 */
package com.valmelor.globalsdk.proguard.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmelor.globalsdk.OnRewardListener;
import com.valmelor.globalsdk.internal.api.RequestCallback;
import com.valmelor.globalsdk.internal.api.RetrofitX;
import com.valmelor.globalsdk.proguard.ads2.FacebookAdLoaderFactory;
import com.valmelor.globalsdk.proguard.ads2.GoogleAdLoaderFactory;

import java.util.HashMap;
import java.util.Map;

public class AdLoaderManager {

    private static final String TAG = "AdLoaderManager";

    // holds ad providers
    private final Map<AdPlatform, AdProvider> providers = new HashMap<>(2);

    /**
     * Holds the last config fetched successfully. It is null until the first success and is kept
     * after later failures so it can be applied again.
     */
    private RemoteAdConfig remoteConfig;

    private final Context context;

    /**
     * Counts providers that reported a successful init, and is used only to log once it equals the
     * provider count of 2. Failures do not increment it, so if one provider fails the all-success
     * message never appears.
     */
    private int initializedCount = 0;

    public AdLoaderManager(Context context) {
        this.context = context;

        providers.put(AdPlatform.FACEBOOK, new FacebookAdLoaderFactory().create());
        providers.put(AdPlatform.GOOGLE, new GoogleAdLoaderFactory().create());
    }

    /**
     * 将远程广告配置发送给各个 Provider
     * @param config 广告配置
     */
    private void applyConfig(RemoteAdConfig config) {
        // Every provider receives the same whole config, including both platforms' ad unit ids.
        for (Map.Entry<AdPlatform, AdProvider> entry : providers.entrySet()) {
            entry.getValue().updateConfig(config);
        }
    }

    /**
     * Returns the provider for the requested code if it is ready; otherwise it returns the other
     * platform's provider without checking its readiness. Codes other than 1 and 2 map to NONE,
     * which has no provider, so they fall back to Google. For example, code 1 with Facebook not
     * ready returns Google, and code 0 also returns Google.
     */
    @Nullable
    private AdProvider getProvider(int adPlatform) {
        AdPlatform platform = AdPlatform.fromCode(adPlatform);
        AdProvider provider = providers.get(platform);
        if (provider != null && provider.isReady()) {
            return provider;
        } else {
            AdPlatform otherPlatform = platform == AdPlatform.GOOGLE ? AdPlatform.FACEBOOK : AdPlatform.GOOGLE;
            return providers.get(otherPlatform);
        }
    }

    /**
     * 初始化各广告渠道
     */
    public void initialize() {
        for (AdPlatform p : providers.keySet()) {
            AdProvider provider = providers.get(p);
            if (provider != null) {
                // Each provider reports back through its own callback, and the loop variable p
                // labels any failure log with its platform.
                provider.init(context, new AdProvider.AdInitCallback() {
                    @Override
                    public void onInitSucceeded() {
                        initializedCount += 1;
                        if (initializedCount == providers.size()) {
                            Log.d(TAG, "All AdLoader init success.");
                        }
                    }

                    @Override
                    public void onInitFailed(String reason) {
                        Log.d(TAG, p.name() + "platform AdLoader init error : " + reason);
                    }
                });
            }
        }
    }

    /**
     * Whether some ad provider is ready
     * @return true if any ready, otherwise false
     */
    public boolean isAnyReady() {
        // Becomes true as soon as one provider reports ready, and stays false if none does.
        boolean ready = false;
        for (Map.Entry<AdPlatform, AdProvider> entry : providers.entrySet()) {
            if (entry.getValue().isReady()) {
                ready = true;
                break;
            }
        }
        return ready;
    }

    /**
     * 加载远程广告配置并下发给各广告 Provider；请求失败时下发已缓存的配置
     */
    public void loadRemoteConfig() {
        // Requests the config for rewarded ads, identified by the REWARDED type value.
        RetrofitX.service()
                .getAdvert(AdType.REWARDED.getValue())
                .enqueue(new RequestCallback<RemoteAdConfig>() {
                    @Override
                    protected void onSucceed(RemoteAdConfig data) {
                        remoteConfig = data;
                        applyConfig(remoteConfig);
                    }

                    @Override
                    protected void onFailed(String failedMessage) {
                        Log.e(TAG, "Load remote ad config failed: " + failedMessage);
                        // When a fetch fails, the cached config is applied again so providers
                        // still hold the last good config. If no fetch has ever succeeded, nothing
                        // is applied.
                        if (remoteConfig != null) {
                            applyConfig(remoteConfig);
                        } else {
                            Log.e(TAG, "Load RemoteAdConfig failed.");
                        }
                    }
                });
    }

    public void showRewardedAd(@Nullable Activity activity, @NonNull OnRewardListener listener) {
        // Without a loaded config this returns silently, and the listener is never called.
        if (null == remoteConfig) {
            return;
        }

        // The platform code is read from the config at the moment the ad is shown.
        AdProvider provider = getProvider(remoteConfig.getAdwordsId());
        if (provider != null) {
            provider.show(activity, new AdRewardCallback() {
                @Override
                public void onAdShown() {
                    // Each report reads remoteConfig again when the callback fires. If a reload
                    // replaced the config in the meantime, the reported id can differ from the one
                    // used to choose the provider.
                    AdRequests.reportAdShow(remoteConfig.getAdwordsId(), AdType.REWARDED);
                }

                @Override
                public void onAdClicked() {
                    AdRequests.reportAdClick(remoteConfig.getAdwordsId(), AdType.REWARDED);
                }

                @Override
                public void onRewardedVideoCompleted() {
                    AdRequests.reportRewardCompleted(remoteConfig.getAdwordsId());
                }

                @Override
                public void onRewardEarned() {
                    // This is the only event passed on to the caller; shows, clicks and
                    // completions are only reported to the server.
                    listener.onReward();
                }

                @Override
                public void onConfigReload() {
                    // Starts a fresh fetch, and the new config reaches the providers
                    // asynchronously through applyConfig.
                    loadRemoteConfig();
                }
            });
        }
    }

}
