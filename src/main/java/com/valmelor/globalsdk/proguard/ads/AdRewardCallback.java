/*
 * Events a provider raises while showing a rewarded ad; the manager turns each into a report,
 * reward or reload.
 */
package com.valmelor.globalsdk.proguard.ads;

public interface AdRewardCallback {

    /**
     * 上报广告展示
     */
    void onAdShown();

    /**
     * 上报广告点击
     */
    void onAdClicked();

    /**
     * 激励视频播放完成
     */
    void onRewardedVideoCompleted();

    /**
     * 用于给 SDK 游戏内发奖的回调
     */
    void onRewardEarned();

    /**
     * 请求新的广告配置数据
     */
    void onConfigReload();

}
