/*
 * Envelope of ret, cmd and sign, plus a serverTime, around a GetPackData payload, with a getter
 * and setter for each field.
 */
package com.calvolin.gamesdk.bean;

public class GetPack {


    private int ret;
    private int cmd;
    private GetPackData data;
    /**
     * serverTime is a long here, while several other envelopes keep server_time as an int, so
     * values cannot be passed between them without a narrowing cast.
     */
    private long serverTime;
    private String sign;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public GetPackData getData() {
        return data;
    }

    public void setData(GetPackData data) {
        this.data = data;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


}
