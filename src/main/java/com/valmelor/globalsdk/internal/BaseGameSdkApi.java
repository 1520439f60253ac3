/*
 * Gives GameSdkApi implementations no-op defaults, so a subclass overrides only the calls it
 * handles; isRewardedAdReady reports false. Login state is not kept here: isLoggedIn and
 * getUserToken are final and always read the SdkCore singleton, so every implementation sees the
 * token SdkCore sets on login and clears on logout or exit. initPlugins is final and empty;
 * SdkCore sets up the plugin framework itself and never forwards this call.
 */
package com.valmelor.globalsdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmelor.globalsdk.OnRewardListener;
import com.valmelor.globalsdk.PurchaseParams;
import com.valmelor.globalsdk.RoleInfo;
import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.internal.share.ShareCallback;

/**
 * {@link GameSdkApi} 的默认空实现。门面层不用覆写所有方法。
 * 部分方法标记成 final, 禁止覆写
 */
public abstract class BaseGameSdkApi implements GameSdkApi {

    @Override
    public final void initPlugins(@NonNull Context context) {
        // nothing
    }

    @Override
    public void initialize(@NonNull Context context) {
        // nothing
    }

    @Override
    public void launchLogin() {
        // nothing
    }

    @Override
    public void logout() {
        // nothing
    }

    @Override
    public void purchase(@NonNull PurchaseParams purchaseParams) {
        // nothing
    }

    @Override
    public void requestExit() {
        // nothing
    }

    @Override
    public void submitRoleInfo(@NonNull RoleInfo roleInfo) {
        // nothing
    }

    @Override
    public void reportTutorialCompleted() {
        // nothing
    }

    @Override
    public void share(@NonNull ShareCallback shareCallback) {
        // nothing
    }

    @Override
    public boolean isRewardedAdReady() {
        // Without an override, no rewarded ad is ever reported ready.
        return false;
    }

    @Override
    public void showRewardedAd(@NonNull OnRewardListener listener) {
        // nothing
    }

    @Override
    public void setMainActivity(@NonNull Activity activity) {
        // nothing
    }

    @Override
    public void onResume() {
        // nothing
    }

    @Override
    public void onPause() {
        // nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // nothing
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * Final so no subclass can answer from state of its own; the result is whether SdkCore
     * currently holds a token.
     */
    @Override
    public final boolean isLoggedIn() {
        return SdkCore.getInstance().isLoggedIn();
    }

    @Override
    public final UserToken getUserToken() {
        return SdkCore.getInstance().getUserToken();
    }
}
