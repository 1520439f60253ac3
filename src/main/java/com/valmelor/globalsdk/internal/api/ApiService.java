/*
 * Declares the server endpoints as a Retrofit interface. Each method is a form-encoded POST whose
 * path is resolved against the base URL chosen in RetrofitX. Every reply is parsed into an
 * ApiResponse wrapper whose data type differs per endpoint. Calls come from RetrofitX.service()
 * and can be enqueued with a RequestCallback, which unwraps the wrapper and checks its code.
 */
package com.valmelor.globalsdk.internal.api;

import com.valmelor.globalsdk.internal.PluginEntry;
import com.valmelor.globalsdk.proguard.ads.RemoteAdConfig;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every method returns an unexecuted Call, so nothing is sent until execute or enqueue is invoked
 * on it.
 */
public interface ApiService {

  /**
   * Sends the caller's value in a form field named extra; the Java parameter name plays no part in
   * the request.
   */
  @FormUrlEncoded
  @POST("Auth/activate")
  Call<ApiResponse<Void>> activate(@Field("extra") String androidId);

  // 崩溃信息收集
  @FormUrlEncoded
  @POST("Auth/crash")
  Call<ApiResponse<Void>> reportCrash(
      @Field("crash_log") String crashInfo,
      @Field("mobile_model") String mobileModel,
      @Field("version") String sdkVersion);

  // 游戏内角色信息上传
  @FormUrlEncoded
  @POST("Index/updateGameRole")
  Call<ApiResponse<Void>> updateGameRole(@FieldMap Map<String, Object> params);

  // 获取插件更新信息
  @FormUrlEncoded
  @POST("Auth/update_plugins_v2")
  Call<ApiResponse<List<PluginEntry>>> updatePlugins(@Field("names") String plugins);

  // 获取广告配置信息
  @FormUrlEncoded
  @POST("Advert/getAdvertV2")
  Call<ApiResponse<RemoteAdConfig>> getAdvert(@Field("adtype_alias") String platform);

  // 广告查询
  @FormUrlEncoded
  @POST("Advert/adQuery")
  Call<ApiResponse<Void>> queryAdvert(@Field("adtype_alias") String platform);

  // 广告开始投放上报
  @FormUrlEncoded
  @POST("Advert/show")
  Call<ApiResponse<Void>> reportAdShow(
      @Field("adwords_id") int adInfoId,
      @Field("adtype_alias") String adPlatform);

  // 广告点击上报
  @FormUrlEncoded
  @POST("Advert/click")
  Call<ApiResponse<Void>> reportAdClick(
      @Field("adwords_id") int adInfoId,
      @Field("adtype_alias") String adPlatform);

  // 广告播放完成上报
  @FormUrlEncoded
  @POST("Advert/succ_show")
  Call<ApiResponse<Void>> reportAdSuccessShow(
      @Field("adwords_id") int adInfoId,
      @Field("adtype_alias") String adPlatform);

}
