/*
 * Holds a pay result code, a PayConfig object and an amount, each in a private field with a getter
 * and setter.
 */
package com.calvolin.gamesdk.bean;

public class PayComfirmData {

    private int payResult;
    private PayConfig payConfig;
    /**
     * A float stores a binary approximation, so a decimal amount such as 0.1 is not held exactly.
     */
    private float payMoney;

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    public PayConfig getPayConfig() {
        return payConfig;
    }

    public void setPayConfig(PayConfig payConfig) {
        this.payConfig = payConfig;
    }

    public float getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(float payMoney) {
        this.payMoney = payMoney;
    }
}
