/*
 * Holds only a ret code and a PayComfirmData payload, without the cmd, server_time and sign fields
 * that other envelopes carry.
 */
package com.calvolin.gamesdk.bean;

public class PayComfirmDTO {


    private int ret;
    private PayComfirmData data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public PayComfirmData getData() {
        return data;
    }

    public void setData(PayComfirmData data) {
        this.data = data;
    }
}
