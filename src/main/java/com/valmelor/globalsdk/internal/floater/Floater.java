package com.valmelor.globalsdk.internal.floater;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.valmelor.globalsdk.internal.PluginApi;

/**
 * Contract for the floating icon. The host Activity forwards its onCreate, onResume, onPause and
 * onDestroy in lifecycle order.
 */
@Keep
@PluginApi
public interface Floater {

    /**
     * 当宿主 Activity 的 onCreate 时回调，用于 Floater 相关的初始化操作。
     *
     * @param activity 宿主 Activity
     */
    void onCreate(@NonNull Activity activity);

    /**
     * 用于显示 Floater 悬浮图标
     */
    void show();

    /**
     * 用于隐藏 Floater 悬浮图标
     */
    void hide();

    /**
     * 当宿主 Activity 的 onResume 时回调
     */
    void onResume();

    /**
     * 当宿主 Activity 的 onPause 时回调
     */
    void onPause();

    /**
     * 当宿主 Activity 的 onDestroy 时回调
     */
    void onDestroy();

}
