/*
 * Envelope of ret, cmd, a long server time and sign around WebUrlData, each with a getter and
 * setter.
 */
package com.calvolin.gamesdk.bean;

public class WebUrlDTO {



    private int ret;
    private int cmd;
    private WebUrlData data;
    /**
     * The field is named ServerTime with a capital S, while its accessors are getServerTime and
     * setServerTime.
     */
    private long ServerTime;
    private String sign;

    public WebUrlData getData() {
        return data;
    }

    public void setData(WebUrlData data) {
        this.data = data;
    }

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

    public long getServerTime() {
        return ServerTime;
    }

    public void setServerTime(long serverTime) {
        // No this. is needed here, because Java identifiers are case-sensitive and the parameter
        // serverTime is a different name from the field ServerTime.
        ServerTime = serverTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


}
