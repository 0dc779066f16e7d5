/*
 * Pairs a ret code with one PayForm, and data stays null until setData is called.
 */
package com.calvolin.gamesdk.bean;

public class PayFormDTO {


    private int ret;
    private PayForm data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public PayForm getData() {
        return data;
    }

    public void setData(PayForm data) {
        this.data = data;
    }
}
