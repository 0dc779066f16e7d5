/*
 * Holds two int ids, a String order code and a result code for a payment order, each with a getter
 * and setter.
 */
package com.calvolin.gamesdk.bean;

public class PayForm {

    /**
     * The numeric ids and payOrderCode are set independently, and nothing here checks that they
     * agree.
     */
    private int payOrderId;
    private int rechangeOrderId;
    private String payOrderCode;
    private int code;

    public int getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(int payOrderId) {
        this.payOrderId = payOrderId;
    }

    public int getRechangeOrderId() {
        return rechangeOrderId;
    }

    public void setRechangeOrderId(int rechangeOrderId) {
        this.rechangeOrderId = rechangeOrderId;
    }

    public String getPayOrderCode() {
        return payOrderCode;
    }

    public void setPayOrderCode(String payOrderCode) {
        this.payOrderCode = payOrderCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
