/*
 * The SDK surface that plugins call. It hands them the context, main activity, app id and app key,
 * and receives login, registration, purchase, user-switch and exit outcomes back. PluginApi marks
 * it as compiled into plugins, so changing a signature breaks plugins built against it.
 */
package com.valmelor.globalsdk.internal;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.internal.floater.Floater;

import java.util.Map;

/**
 * 插件调用 SDK 的接口
 */
@PluginApi
@Keep
public interface PluginHost {

    @NonNull
    Context getContext();

    @Nullable
    Activity getMainActivity();

    int getAppId();

    String getAppKey();

    void onNewRegister(@NonNull String email);

    void onLoginSucceed(@NonNull UserToken userToken);

    void onLoginFailed();

    void onPurchaseFailed(String message);

    void onPurchaseSucceed(int channel, String productId);

    void onSwitchedUser();

    void registerFloater(@NonNull Floater floater);

    void onExitGame();

    String encryptParams(@NonNull Map<String, String> params);

    void addOnLogoutListener(@NonNull OnLogoutListener listener);

    void requestPermissions(int requestCode, @NonNull String... permissions);
}
