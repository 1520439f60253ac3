/*
 * Adapts Retrofit's callback to the SDK's reply envelope, so each finished, non-canceled call ends
 * in exactly one of onSucceed or onFailed. An HTTP-successful reply with code 0 passes its data
 * on, and a non-zero code passes the server's message. An empty body, a non-2xx status or a
 * transport error maps to one of the fixed messages below. Canceled calls report nothing.
 */
package com.valmelor.globalsdk.internal.api;

import androidx.annotation.Keep;

import com.valmelor.globalsdk.internal.PluginApi;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求回调
 *
 * @param <T> 数据
 */
@PluginApi
@Keep
public abstract class RequestCallback<T> implements Callback<ApiResponse<T>> {

  public static final String TIMEOUT = "网络连接超时";

  public static final String CONNECT = "网络连接失败";

  public static final String SERVICE = "服务器不稳定";

  @Override
  public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
    if (call.isCanceled()) {
      return;
    }
    if (response.isSuccessful()) {
      ApiResponse<T> result = response.body();
      if (result == null) {
        onFailed(CONNECT);
      } else if (result.getCode() != 0) { // 0表示成功
        onFailed(result.getMessage());
      } else {
        onSucceed(result.getData());
      }
    } else {
      onFailed(SERVICE);
    }
  }

  @Override
  public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
    t.printStackTrace();
    if (call.isCanceled()) {
      return;
    }
    if (t instanceof SocketTimeoutException) onFailed(TIMEOUT);
    else onFailed(CONNECT);
  }

  protected abstract void onSucceed(T data);

  protected abstract void onFailed(String message);
}
