/*
 * Immutable pair of uid and session token that the login plugin builds and passes to
 * onLoginSucceed. PluginApi marks it as compiled into plugins, so its shape must stay stable.
 */
package com.valmelor.globalsdk;

import androidx.annotation.Keep;

import com.valmelor.globalsdk.internal.PluginApi;

/**
 * 登录凭证，由登录插件创建
 */
@PluginApi
@Keep
public class UserToken {

    private final String uid;
    private final String token;

    public UserToken(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
