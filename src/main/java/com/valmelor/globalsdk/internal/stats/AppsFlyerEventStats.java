/*
 * Reports game events to AppsFlyer. initialize must run first, because it stores the context that
 * every later trackEvent call passes on, and it starts AppsFlyer only when a dev key is found
 * under AF_DEV_KEY. Each on* method maps a game event to an AppsFlyer event name plus a parameter
 * map. Purchases also emit a one-time first_purchase event, guarded by a stored preference flag,
 * and some levels emit an extra milestone event.
 */
package com.valmelor.globalsdk.internal.stats;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.util.MetaUtils;
import com.valmelor.globalsdk.util.Preferences;
import com.valmelor.globalsdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerEventStats implements EventStats {

    private static final String TAG = "AppsFlyerEventStatsImpl";

    private static final String DEV_KEY_META_NAME = "AF_DEV_KEY";

    /**
     * Preference key marking that first_purchase was sent. Nothing in this code resets it, so that
     * event goes out at most once for the stored preferences.
     */
    private static final String FIRST_PURCHASE_FLAG = "REPORTED_FIRST_PURCHASE";

    /**
     * Set only by initialize; event calls made before initialize pass null to AppsFlyer.
     */
    private Context context;

    @Override
    public void initialize(@NonNull Context context) {
        this.context = context;

        String devKey = MetaUtils.getString(context, DEV_KEY_META_NAME);

        // 检查是否存在 DEV_KEY 配置，若不存在，则不进行初始化操作
        if (StringUtils.isNotEmpty(devKey)) {
            // Every listener method is empty, so attribution and conversion results are received
            // but ignored.
            AppsFlyerLib.getInstance()
                .init(devKey, new AppsFlyerConversionListener() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> map) {
                    }

                    @Override
                    public void onConversionDataFail(String s) {
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> map) {
                    }

                    @Override
                    public void onAttributionFailure(String s) {
                    }
                }, context);
            // The cast requires the context given to initialize to be an Application; any other
            // Context throws ClassCastException here.
            AppsFlyerLib.getInstance().startTracking((Application) context);
        }

    }

    @Override
    public void onRegister() {
        Log.d(TAG, "Report `Register` event.");
        Map<String, Object> params =
            new HashMap<>();
        // The registration method is always reported as "Default".
        params.put("af_registration_method", "Default");
        AppsFlyerLib.getInstance().trackEvent(context, "af_complete_registration", params);
    }

    @Override
    public void onLogged(@NonNull UserToken token) {
        Log.d(TAG, "Report `Logged` event.");
        // The token is not forwarded, so the login event carries no parameters.
        AppsFlyerLib.getInstance().trackEvent(context, "af_login", null);
    }

    @Override
    public void onPurchased(int price, String currency) {
        Log.d(TAG, "Report `Purchased`.");

        // A price of zero or below, or an empty currency, drops the whole call, including the
        // first-purchase check. For example, price 0 with "USD" reports nothing.
        if (price > 0 && StringUtils.isNotEmpty(currency)) {
            // 检查是否是首次充值
            if (!Preferences.getBoolean(FIRST_PURCHASE_FLAG, false)) {
                // The flag is written only after the event is sent. A first purchase of 100 "USD"
                // therefore sends first_purchase with af_price 100 and af_purchase with af_revenue
                // 100, while later purchases send only af_purchase.
                Map<String, Object> params = new HashMap<>();
                params.put("af_price", price);
                params.put("af_currency", currency);
                AppsFlyerLib.getInstance().trackEvent(context, "first_purchase", params);
                Preferences.putBoolean(FIRST_PURCHASE_FLAG, true);
            }

            // 追踪充值购买事件
            Map<String, Object> params =
                new HashMap<>();
            // The integer price is sent as revenue exactly as passed, with no unit conversion.
            params.put("af_revenue", price);
            params.put("af_currency", currency);
            AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", params);
        }
    }

    @Override
    public void onLevelAchieved(int level) {
        Log.d(TAG, "onLevelAchieved: level = " + level);
        Map<String, Object> params = new HashMap<>();
        params.put("af_level", level);
        // Every level, milestone or not, sends af_level_achieved.
        AppsFlyerLib.getInstance().trackEvent(context, "af_level_achieved", params);

        // Levels 5, 15, 20 and 30 also send a milestone event with the same params. Level 15 sends
        // af_level_achieved and af_lv15, while level 16 sends only af_level_achieved.
        switch (level) {
            case 5 : {
                Log.d(TAG, "Report `af_lv5` event.");
                AppsFlyerLib.getInstance().trackEvent(context, "af_lv5", params);
                break;
            }
            case 15 : {
                Log.d(TAG, "Report `af_lv15` event.");
                AppsFlyerLib.getInstance().trackEvent(context, "af_lv15", params);
                break;
            }
            case 20 : {
                Log.d(TAG, "Report `af_lv20` event.");
                AppsFlyerLib.getInstance().trackEvent(context, "af_lv20", params);
                break;
            }
            case 30 : {
                Log.d(TAG, "Report `af_lv30` event.");
                AppsFlyerLib.getInstance().trackEvent(context, "af_lv30", params);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onTutorialCompleted() {
        Log.d(TAG, "Report `TutorialCompleted` event.");
        Map<String, Object> params = new HashMap<>();
        // af_success is always true, since this method is only called on completion.
        params.put("af_success", Boolean.TRUE);
        AppsFlyerLib.getInstance().trackEvent(context, "af_tutorial_completion", params);
    }

}
