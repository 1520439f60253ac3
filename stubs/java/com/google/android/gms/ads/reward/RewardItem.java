package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Mobile Ads SDK's reward.
 */
public interface RewardItem {
}
