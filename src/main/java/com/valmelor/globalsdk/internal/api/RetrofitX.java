/*
 * Builds, once per process, the shared HTTP client, Retrofit instance and ApiService that SDK
 * requests go through. The first getInstance call does the building and reads the base URL from
 * the app's meta-data, so the application context must be available by then. Later callers get the
 * same objects, and create lets other service interfaces share the same client and interceptors.
 */
package com.valmelor.globalsdk.internal.api;

import androidx.annotation.Keep;

import com.valmelor.globalsdk.internal.AppContextProvider;
import com.valmelor.globalsdk.internal.AppMetaConfig;
import com.valmelor.globalsdk.proguard.converter.GsonConverterFactory;
import com.valmelor.globalsdk.proguard.interceptor.CommonInterceptor;
import com.valmelor.globalsdk.proguard.interceptor.LoggingInterceptor;
import com.valmelor.globalsdk.util.MetaUtils;
import com.valmelor.globalsdk.util.StringUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 网络请求管理
 */
@Keep
public final class RetrofitX {

  private static RetrofitX sInstance;

  private final OkHttpClient httpClient;

  private final Retrofit retrofit;

  private final ApiService apiService;

  private static final String BASE_URL = "https://api.gamesdk.example/";

  private static final String API_URL_KEY = "XK_API_URL";

  private RetrofitX() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Both connecting and reading a response give up after 15 seconds, which RequestCallback
    // reports as a timeout.
    builder.connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS);
    builder.addInterceptor(CommonInterceptor.create());

    // Added after CommonInterceptor, so the logger sees requests as CommonInterceptor left them.
    if (AppMetaConfig.debugEnabled) {
      LoggingInterceptor logger = new LoggingInterceptor();
      logger.setLevel(LoggingInterceptor.Level.BODY);
      builder.addInterceptor(logger);
    }
    httpClient = builder.build();

    retrofit = new Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.createDefault())
        .build();

    apiService = retrofit.create(ApiService.class);
  }

  /**
   * The host may point the SDK at another server with the XK_API_URL meta-data.
   */
  private static String baseUrl() {
    String apiUrl = MetaUtils.getString(AppContextProvider.getAppContext(), API_URL_KEY);
    // A missing or empty value falls back to the default; Retrofit rejects a base URL whose path
    // does not end in '/'.
    return StringUtils.isNotEmpty(apiUrl) ? apiUrl : BASE_URL;
  }

  public static RetrofitX getInstance() {
    if (sInstance == null) {
      synchronized (RetrofitX.class) {
        if (sInstance == null) {
          sInstance = new RetrofitX();
        }
      }
    }
    return sInstance;
  }

  public static ApiService service() {
    return getInstance().apiService;
  }

  public <T> T create(Class<T> service) {
    return retrofit.create(service);
  }

  public OkHttpClient getHttpClient() {
    return httpClient;
  }

  public Retrofit getRetrofit() {
    return retrofit;
  }
}
