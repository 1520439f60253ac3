/*
 * Wraps OkHttp's HttpLoggingInterceptor behind its own Level enum, so callers set logging without
 * referring to the library type.
 */
package com.valmelor.globalsdk.proguard.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 请求日志，交给 OkHttp 的 HttpLoggingInterceptor
 */
public final class LoggingInterceptor implements Interceptor {

    public enum Level {
        BODY
    }

    private final HttpLoggingInterceptor delegate = new HttpLoggingInterceptor();

    public void setLevel(Level level) {
        // Maps by constant name, so every Level here must match a HttpLoggingInterceptor.Level
        // name, or valueOf throws.
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
