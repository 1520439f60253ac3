/*
 * Turns PurchaseParams into JSON with a new Gson each time; unset String fields are left out, and
 * an unset price appears as 0.0.
 */
package com.valmelor.globalsdk.internal;

import com.google.gson.Gson;
import com.valmelor.globalsdk.PurchaseParams;

/**
 * 支付参数转 JSON，交给支付插件
 */
final class PurchaseParamsSerializer {

    static String toJson(PurchaseParams purchaseParams) {
        return new Gson().toJson(purchaseParams);
    }
}
