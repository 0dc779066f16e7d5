/*
 * Envelope of ret, cmd, sign and a long serverTime around a Login object. The data getter and
 * setter use Login directly, with no extra code layer in between.
 */
package com.calvolin.gamesdk.bean;

public class LoginDTO {


    private int ret;
    private int cmd;
    private Login data;
    /**
     * Stays 0 until setServerTime is called, because the class has no constructor that sets it.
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

    public Login getData() {
        return data;
    }

    public void setData(Login data) {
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
