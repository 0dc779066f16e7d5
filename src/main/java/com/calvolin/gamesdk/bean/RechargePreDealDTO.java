/*
 * Outer wrapper pairing a ret code with RechargePreDealData, which adds its own code around a
 * RechargePreDeal.
 */
package com.calvolin.gamesdk.bean;

public class RechargePreDealDTO {


    private int ret;
    private RechargePreDealData data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public RechargePreDealData getData() {
        return data;
    }

    public void setData(RechargePreDealData data) {
        this.data = data;
    }
}
