/*
 * Stops two background services by addressing them with explicit class names in the calling
 * context's package; stopping a service that is not running has no effect.
 */
package com.valmelor.globalsdk.internal;

import android.content.Context;
import android.content.Intent;

/**
 * 后台 Service 关闭器
 */
final class ServiceStopper {

  private ServiceStopper() {
  }

  static void stopLocalService(Context context) {
    Intent intent = new Intent();
    intent.setClassName(context, "com.didi.virtualapk.delegate.LocalService");
    context.stopService(intent);
  }

  static void stopHeartbeatService(Context context) {
    Intent intent = new Intent();
    intent.setClassName(context, "com.valmelor.globalsdk.plugin.base.HeartbeatService");
    context.stopService(intent);
  }
}
