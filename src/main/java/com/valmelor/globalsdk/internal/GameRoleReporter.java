/*
 * Sends the game's role information to the server, tagged with the logged-in user's id and session
 * token. Nothing is sent while no user is logged in, and the request's outcome is discarded.
 */
package com.valmelor.globalsdk.internal;

import androidx.annotation.NonNull;

import com.valmelor.globalsdk.RoleInfo;
import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.XKGlobalSDK;
import com.valmelor.globalsdk.internal.api.RequestCallback;
import com.valmelor.globalsdk.internal.api.RetrofitX;

import java.util.Map;

/**
 * 游戏角色信息上报
 */
class GameRoleReporter {

  static void uploadRoleInfo(@NonNull RoleInfo roleInfo) {
    if (XKGlobalSDK.isLogged() && XKGlobalSDK.getLoggedUser() != null) {
      UserToken loggedToken = XKGlobalSDK.getLoggedUser();
      // Both keys are written into the map from roleInfo.toMap(), so they override any userid or
      // sessionid it already carries.
      Map<String, Object> params = roleInfo.toMap();
      params.put("userid", loggedToken.getUid());
      params.put("sessionid", loggedToken.getToken());
      RetrofitX.service().updateGameRole(params).enqueue(new RequestCallback<Void>() {
        @Override
        protected void onSucceed(Void data) {
          // ignore
        }

        @Override
        protected void onFailed(String message) {
          // ignore
        }
      });
    }
  }
}
