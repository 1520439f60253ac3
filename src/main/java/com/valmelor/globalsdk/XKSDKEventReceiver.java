/*
 * Callbacks the game registers through EventDispatcher to hear login, purchase, logout and exit
 * outcomes.
 */
package com.valmelor.globalsdk;

import androidx.annotation.Keep;

/**
 * 游戏接收 SDK 事件的回调
 */
@Keep
public interface XKSDKEventReceiver {

    void onLoginSucceed(UserToken userToken);

    void onLoginFailed();

    void onLogout();

    void onPurchaseSucceed();

    void onPurchaseFailed(String message);

    void onExitGame();
}
