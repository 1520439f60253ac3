package com.facebook.ads;

/**
 * Stand-in for Audience Network's rewarded video listener.
 */
public interface RewardedVideoAdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onLoggingImpression(Ad ad);

    void onAdClicked(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
