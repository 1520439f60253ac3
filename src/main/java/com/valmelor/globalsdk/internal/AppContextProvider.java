/*
 * Returns the application context that SdkCore.initialize stored; it is null until that call has
 * run.
 */
package com.valmelor.globalsdk.internal;

import android.content.Context;

import androidx.annotation.NonNull;

public final class AppContextProvider {

    @NonNull
    public static Context getAppContext() {
        return SdkCore.getInstance().getContext();
    }
}
