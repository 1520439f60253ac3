/*
 * Builds the delegate for an AgentActivity once that activity exists, receiving the activity
 * itself.
 */
package com.valmelor.globalsdk.internal;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * 为 {@link AgentActivity} 创建 {@link ActivityDelegate}
 */
public interface ActivityDelegateFactory {

    ActivityDelegate create(@NonNull Activity activity);
}
