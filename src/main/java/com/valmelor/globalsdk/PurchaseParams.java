/*
 * Mutable bean the game fills and hands to purchase. Gson serializes its fields by name, so field
 * names such as productId and orderId become the JSON keys the pay plugin reads; renaming a field
 * changes that JSON.
 */
package com.valmelor.globalsdk;

import androidx.annotation.Keep;

/**
 * 支付参数，序列化后交给支付插件
 */
@Keep
public class PurchaseParams {

    private String productId;
    /**
     * A double, so Gson writes it as a JSON number, for example 0.99.
     */
    private double price;
    private String currency;
    /**
     * 游戏订单号
     */
    private String orderId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
