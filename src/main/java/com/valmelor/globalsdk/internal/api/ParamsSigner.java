/*
 * Turns a request's parameter map into one encrypted string. It adds device, game and session
 * fields, drops empty values, and signs the sorted query string with the app key. It then encrypts
 * the password fields and finally encrypts the whole query, signature included. The caller's map
 * is modified in place along the way.
 */
package com.valmelor.globalsdk.internal.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.internal.AppContextProvider;
import com.valmelor.globalsdk.internal.AppMetaConfig;
import com.valmelor.globalsdk.internal.SdkCore;
import com.valmelor.globalsdk.util.CryptoUtils;
import com.valmelor.globalsdk.util.DeviceIdUtils;
import com.valmelor.globalsdk.util.DeviceUtils;
import com.valmelor.globalsdk.util.EncryptUtils;
import com.valmelor.globalsdk.util.LanguageUtils;
import com.valmelor.globalsdk.util.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数加密签名
 */
public class ParamsSigner {

  /**
   * Log tag for the query before encryption, written only when debugEnabled is set.
   */
  private static final String PARAMS_TAG = "ParamsEncrypted";

  // 密码参数名
  private static final String PASSWORD_KEY = "password";
  private static final String NEW_PASSWORD_KEY = "newpwd";

  public static String signParams(@NonNull Map<String, String> params) {
    addCommonParams(params);
    removeEmptyValues(params);
    String sign = buildSignature(params);
    params.put("sign", sign);

    // Runs after signing, so the signature covers the plain passwords while the encrypted query
    // carries their encrypted forms.
    encryptPasswords(params);
    return encryptParams(params);
  }

  // 构造签名
  private static String buildSignature(@NonNull Map<String, String> params) {
    String queryString = buildQueryString(params);
    // MD5 of the query string with the app key appended, lowercased. For example, params {b=2,
    // a=1} give the digest of "a=1&b=2" followed by the key.
    return EncryptUtils.encryptMD5ToString(queryString + AppMetaConfig.getAppKey()).toLowerCase();
  }

  private static String encryptParams(Map<String, String> params) {
    String queryString = buildQueryString(params);
    if (AppMetaConfig.debugEnabled) {
      Log.d(PARAMS_TAG, "encrypt before : " + queryString);
    }
    return CryptoUtils.encryptQuery(queryString);
  }

  private static String buildQueryString(Map<String, String> params) {
    // A TreeMap orders keys by natural String order, so the same parameters always produce the
    // same string whatever the input map's order. Entries with empty values are skipped, so {c=,
    // b=2, a=1} yields "a=1&b=2".
    TreeMap<String, String> sortedMap = new TreeMap<>(params);
    StringBuilder queryBuilder = new StringBuilder();

    for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      if (StringUtils.isNotEmpty(value)) {
        queryBuilder.append(key).append("=").append(value).append("&");
      }
    }
    // Drops the trailing '&'. This needs at least one non-empty value, which the channel_id added
    // by addCommonParams supplies.
    queryBuilder.deleteCharAt(queryBuilder.length() - 1);
    return queryBuilder.toString();
  }

  private static void addCommonParams(Map<String, String> params) {
    Context context = AppContextProvider.getAppContext();
    params.put("game_id", String.valueOf(SdkCore.getInstance().getAppId()));
    params.put("channel_id", "2");
    params.put("imei", DeviceIdUtils.getImei(context));
    params.put("android_id", DeviceUtils.getAndroidId(context));
    params.put("xk_lang", LanguageUtils.getSystemLanguage(context));
    if (SdkCore.getInstance().isLoggedIn()) {
      UserToken userToken = SdkCore.getInstance().getUserToken();
      if (userToken != null) {
        // Values the caller already set for userid or sessionid are kept; the logged-in token only
        // fills them in when they are absent.
        if (!params.containsKey("userid")) {
          params.put("userid", userToken.getUid());
        }
        if (!params.containsKey("sessionid")) {
          params.put("sessionid", userToken.getToken());
        }
      }
    }
  }

  private static void encryptPasswords(Map<String, String> params) {
    if (params.containsKey(PASSWORD_KEY)) {
      String password = params.get(PASSWORD_KEY);
      if (StringUtils.isNotEmpty(password)) {
        params.put(PASSWORD_KEY, CryptoUtils.encryptPassword(password));
      }
    }

    if (params.containsKey(NEW_PASSWORD_KEY)) {
      String newPassword = params.get(NEW_PASSWORD_KEY);
      if (StringUtils.isNotEmpty(newPassword)) {
        params.put(NEW_PASSWORD_KEY, CryptoUtils.encryptPassword(newPassword));
      }
    }
  }

  // remove empty value
  private static void removeEmptyValues(Map<String, String> params) {
    for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry<String, String> entry = it.next();
      if (TextUtils.isEmpty(entry.getValue())) {
        it.remove();
      }
    }
  }
}
