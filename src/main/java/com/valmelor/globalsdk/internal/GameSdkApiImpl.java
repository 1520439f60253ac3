/*
 * Turns SDK requests into launches of plugin activities by class name. Login, payment and exit
 * first check through PluginChecker that the matching plugin is loaded, then start the activity
 * from the stored context. Every refusal or launch error becomes an EventDispatcher event instead
 * of an exception, so callers always get an outcome. Role reports go to GameRoleReporter and
 * sharing runs through AgentActivity.
 */
package com.valmelor.globalsdk.internal;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.valmelor.globalsdk.PurchaseParams;
import com.valmelor.globalsdk.RoleInfo;
import com.valmelor.globalsdk.internal.share.ShareActivityDelegateFactory;
import com.valmelor.globalsdk.internal.share.ShareCallback;
import com.valmelor.globalsdk.util.Logger;

public class GameSdkApiImpl extends BaseGameSdkApi {

    private static final String TAG = "GameSdkApiImpl";

    private static final String LOGIN_ACTIVITY = "com.valmelor.globalsdk.plugin.login.LoginActivity";
    private static final String PAYMENT_ACTIVITY = "com.valmelor.globalsdk.plugin.pay.PaymentActivity";
    private static final String EXIT_ACTIVITY = "com.valmelor.globalsdk.plugin.base.ExitGameHandleActivity";

    /**
     * SdkCore passes its application context here, which is why every launch adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;

    public GameSdkApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public void launchLogin() {
        // An already logged-in user gets a login-failed event, not a second login screen.
        if (isLoggedIn()) {
            Logger.e(TAG, "launchLogin: logged.");
            EventDispatcher.dispatchLoginFailed();
            return;
        }
        // Plugins load on a background thread, so calls made soon after initialize can fail here
        // until the login plugin is loaded.
        if (!PluginChecker.isLoginLoaded(context)) {
            Logger.e(TAG, "plugin-login not load.");
            EventDispatcher.dispatchLoginFailed();
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName(context, LOGIN_ACTIVITY);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tells the login activity whether a logout or account switch happened since the last
            // successful login.
            intent.putExtra("EXECUTED_LOGOUT", SdkCore.getInstance().isLoggedOut());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.dispatchLoginFailed();
        }
    }

    @Override
    public void purchase(@NonNull PurchaseParams purchaseParams) {
        if (!isLoggedIn()) {
            EventDispatcher.dispatchPurchaseFailed("not logged.");
            return;
        }
        if (!PluginChecker.isPayLoaded(context)) {
            EventDispatcher.dispatchPurchaseFailed("plugin-pay not load.");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName(context, PAYMENT_ACTIVITY);
            // Purchase parameters cross into the plugin only as a JSON string under this extra
            // key.
            intent.putExtra("PURCHASE_PARAMS_JSON",
                    PurchaseParamsSerializer.toJson(purchaseParams));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.dispatchPurchaseFailed("launch payment error.");
        }
    }

    @Override
    public void submitRoleInfo(@NonNull RoleInfo roleInfo) {
        GameRoleReporter.uploadRoleInfo(roleInfo);
    }

    @Override
    public void requestExit() {
        // Without the base plugin, or if the launch below fails, the exit event is dispatched at
        // once and no exit screen is shown.
        if (!PluginChecker.isBaseLoaded(context)) {
            EventDispatcher.dispatchExitGame();
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName(context, EXIT_ACTIVITY);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            EventDispatcher.dispatchExitGame();
        }
    }

    @Override
    public void share(@NonNull ShareCallback shareCallback) {
        // The callback travels inside the factory, so AgentActivity can hand it to the share
        // delegate it creates.
        ShareActivityDelegateFactory factory = new ShareActivityDelegateFactory(shareCallback);
        AgentActivity.start(context, factory);
    }
}
