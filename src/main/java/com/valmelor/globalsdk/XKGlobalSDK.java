/*
 * Static shortcuts for the game that read login state from the SdkCore singleton; getLoggedUser is
 * null while no one is logged in.
 */
package com.valmelor.globalsdk;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.valmelor.globalsdk.internal.SdkCore;

/**
 * 登录状态查询
 */
@Keep
public final class XKGlobalSDK {

    public static boolean isLogged() {
        return SdkCore.getInstance().isLoggedIn();
    }

    @Nullable
    public static UserToken getLoggedUser() {
        return SdkCore.getInstance().getUserToken();
    }
}
