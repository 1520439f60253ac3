/*
 * Plugins register it through addOnLogoutListener to hear when the user logs out or switches.
 */
package com.valmelor.globalsdk.internal;

import androidx.annotation.Keep;

/**
 * 登出监听，供插件注册
 */
@PluginApi
@Keep
public interface OnLogoutListener {

    void onLogout();
}
