/*
 * Keeps one process-wide list of SDK event receivers and fans each SDK event out to them. Hosts
 * register through addReceiver, and code in this package calls the package-private dispatch
 * methods. Each dispatch method walks the list in registration order and invokes the matching
 * callback on every receiver. Receivers are never removed, and one added twice is called twice per
 * event.
 */
package com.valmelor.globalsdk.internal;

import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.XKSDKEventReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件分发器
 */
public final class EventDispatcher {

  /**
   * Created eagerly when the class loads, so the dispatch methods never see a null instance.
   */
  private static EventDispatcher instance = new EventDispatcher();

  private final List<XKSDKEventReceiver> receivers;

  private EventDispatcher() {
    receivers = new ArrayList<>();
  }

  /**
   * Null is dropped here, so every entry in the list is a real receiver.
   */
  public static void addReceiver(XKSDKEventReceiver receiver) {
    if (receiver != null) {
      instance.receivers.add(receiver);
    }
  }

  static void dispatchLoginSucceed(UserToken userToken) {
    for (XKSDKEventReceiver receiver : instance.receivers) {
      if (receiver != null) {
        receiver.onLoginSucceed(userToken);
      }
    }
  }

  static void dispatchLoginFailed() {
    for (XKSDKEventReceiver receiver : instance.receivers) {
      if (receiver != null) {
        receiver.onLoginFailed();
      }
    }
  }

  static void dispatchLogout() {
    for (XKSDKEventReceiver receiver : instance.receivers) {
      if (receiver != null) {
        receiver.onLogout();
      }
    }
  }

  static void dispatchPurchaseFailed(String message) {
    for (XKSDKEventReceiver receiver : instance.receivers) {
      if (receiver != null) {
        receiver.onPurchaseFailed(message);
      }
    }
  }

  static void dispatchPurchaseSucceed() {
    for (XKSDKEventReceiver receiver : instance.receivers) {
      if (receiver != null) {
        receiver.onPurchaseSucceed();
      }
    }
  }

  static void dispatchExitGame() {
    for (XKSDKEventReceiver receiver : instance.receivers) {
      if (receiver != null) {
        receiver.onExitGame();
      }
    }
  }
}
