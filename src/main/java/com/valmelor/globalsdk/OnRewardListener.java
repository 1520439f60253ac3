/*
 * Callback passed to showRewardedAd, called when the player earns the reward.
 */
package com.valmelor.globalsdk;

import androidx.annotation.Keep;

/**
 * 激励广告发奖回调
 */
@Keep
public interface OnRewardListener {

    void onReward();
}
