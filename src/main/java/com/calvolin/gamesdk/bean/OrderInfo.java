/*
 * Holds the order code and amount passed to the game's pay listener; the fields are set only in
 * the constructor.
 */
package com.calvolin.gamesdk.bean;

/**
 * 支付结果中的订单信息（订单号和金额），回调给游戏
 */
public class OrderInfo {
    private String orderCode;
    private float amount;

    public OrderInfo(String orderCode, float amount) {
        this.orderCode = orderCode;
        this.amount = amount;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public float getAmount() {
        return amount;
    }
}
