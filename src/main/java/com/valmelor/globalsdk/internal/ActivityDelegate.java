/*
 * Hooks AgentActivity forwards to: onCreate runs after the activity's own onCreate, and onDestroy
 * runs before the activity's.
 */
package com.valmelor.globalsdk.internal;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * {@link AgentActivity} 把生命周期交给它处理
 */
public abstract class ActivityDelegate {

    protected abstract void onCreate();

    protected abstract void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    protected abstract void onDestroy();
}
