/*
 * Inner layer of the recharge pre-deal response: a code plus one RechargePreDeal, so callers reach
 * it through dto.getData().getData().
 */
package com.calvolin.gamesdk.bean;

public class RechargePreDealData {

    private int code;
    private RechargePreDeal data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public RechargePreDeal getData() {
        return data;
    }

    public void setData(RechargePreDeal data) {
        this.data = data;
    }
}
