/*
 * Ad config parsed from server JSON with Gson. adwordsId selects the platform used to show a
 * rewarded ad, and the two unit ids identify the ad on each network. The setters allow the config
 * to be built or changed in code.
 */
package com.valmelor.globalsdk.proguard.ads;

import com.google.gson.annotations.SerializedName;

public class RemoteAdConfig {

    /**
     * 指定用于展示广告的平台
     * 1 facebook
     * 2 google
     */
    @SerializedName("adwords_id")
    private int adwordsId;

    @SerializedName("googleAdUnitId")
    private String googleAdUnitId;

    @SerializedName("facebookAdUnitId")
    private String facebookAdUnitId;

    /**
     * If adwords_id is missing from the JSON, this stays 0. AdPlatform maps 0 to NONE, and
     * AdLoaderManager then falls back to Google.
     */
    public int getAdwordsId() {
        return adwordsId;
    }

    public void setAdwordsId(int adwordsId) {
        this.adwordsId = adwordsId;
    }

    public String getGoogleAdUnitId() {
        return googleAdUnitId;
    }

    public void setGoogleAdUnitId(String googleAdUnitId) {
        this.googleAdUnitId = googleAdUnitId;
    }

    public String getFacebookAdUnitId() {
        return facebookAdUnitId;
    }

    public void setFacebookAdUnitId(String facebookAdUnitId) {
        this.facebookAdUnitId = facebookAdUnitId;
    }

}
