package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's attribution listener; the stand-in library never calls it.
 */
public interface AppsFlyerConversionListener {

    void onConversionDataSuccess(Map<String, Object> map);

    void onConversionDataFail(String error);

    void onAppOpenAttribution(Map<String, String> map);

    void onAttributionFailure(String error);
}
