/*
 * OkHttp interceptor that replaces the body of every form POST. It copies the form fields into a
 * map, passes the map to ParamsSigner.signParams, and sends the returned string as a text/plain
 * body. Every other request proceeds unchanged.
 */
package com.valmelor.globalsdk.proguard.interceptor;

import com.valmelor.globalsdk.internal.api.ParamsSigner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 表单 POST 请求的参数加上公共参数、签名后加密，作为请求体发送；其余请求（如插件下载）不变
 */
public final class CommonInterceptor implements Interceptor {

    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain; charset=UTF-8");

    public static Interceptor create() {
        return new CommonInterceptor();
    }

    private CommonInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only FormBody POSTs are rewritten; GETs such as plugin downloads and non-form bodies
        // pass through as they are.
        if ("POST".equals(request.method()) && request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            // A map keeps one value per name, so a field repeated in the form keeps only its last
            // value.
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < form.size(); i++) {
                params.put(form.name(i), form.value(i));
            }
            RequestBody body = RequestBody.create(TEXT_PLAIN, ParamsSigner.signParams(params));
            // newBuilder keeps the URL and headers and swaps only the body, which now declares
            // text/plain.
            request = request.newBuilder().post(body).build();
        }
        return chain.proceed(request);
    }
}
