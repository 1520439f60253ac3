/*
 * Activates the device with the server at startup by sending the Android ID in the background. The
 * outcome is only logged, so a failed activation never stops start-up, and nothing retries it.
 */
package com.valmelor.globalsdk.proguard.startup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valmelor.globalsdk.internal.api.RequestCallback;
import com.valmelor.globalsdk.internal.api.RetrofitX;
import com.valmelor.globalsdk.util.DeviceUtils;
import com.valmelor.globalsdk.util.Logger;

/**
 * 启动时激活设备
 */
public final class StartupInitializer {

    private static final String TAG = "StartupInitializer";

    public static void initialize(@NonNull Context context) {
        // enqueue returns at once; onSucceed or onFailed runs later, when the call finishes.
        RetrofitX.service()
                .activate(DeviceUtils.getAndroidId(context))
                .enqueue(new RequestCallback<Void>() {
                    @Override
                    protected void onSucceed(Void data) {
                        Logger.d(TAG, "device activated.");
                    }

                    @Override
                    protected void onFailed(String message) {
                        Logger.e(TAG, "activate failed: " + message);
                    }
                });
    }
}
