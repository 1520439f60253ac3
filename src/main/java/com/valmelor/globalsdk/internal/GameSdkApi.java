/*
 * Declares the SDK operations that SdkCore offers to the game and forwards to its delegate: setup,
 * login and logout, purchase, exit, role and tutorial reports, sharing, rewarded ads, and the main
 * activity's lifecycle, activity-result and permission callbacks. Most actions return nothing; in
 * the implementations shown, their outcomes arrive later as EventDispatcher events.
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

public interface GameSdkApi {

    void initPlugins(@NonNull Context context);

    /**
     * Receives the application context; SdkCore keeps it for later calls and for the delegate.
     */
    void initialize(@NonNull Context applicationContext);

    void launchLogin();

    void logout();

    void purchase(@NonNull PurchaseParams purchaseParams);

    void requestExit();

    void submitRoleInfo(@NonNull RoleInfo roleInfo);

    void reportTutorialCompleted();

    void share(@NonNull ShareCallback shareCallback);

    boolean isRewardedAdReady();

    void showRewardedAd(@NonNull OnRewardListener listener);

    void setMainActivity(@NonNull Activity activity);

    void onResume();

    void onPause();

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    boolean isLoggedIn();

    /**
     * Null whenever no user is logged in, as SdkCore returns its stored token.
     */
    @Nullable
    UserToken getUserToken();
}
