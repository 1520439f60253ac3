/*
 * Envelope of a server reply: code 0 means success, message describes the outcome and data holds
 * the typed payload. It has no setters, so its fields are filled reflectively. PluginApi keeps the
 * shape fixed for plugins.
 */
package com.valmelor.globalsdk.internal.api;

import androidx.annotation.Keep;

import com.valmelor.globalsdk.internal.PluginApi;

/**
 * 服务器返回：code 为 0 表示成功
 *
 * @param <T> 数据
 */
@PluginApi
@Keep
public class ApiResponse<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
