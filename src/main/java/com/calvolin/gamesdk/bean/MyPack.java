/*
 * Envelope with getters and setters around MyPackData, which holds a code, a giftCount and a list
 * of PackDetail entries.
 */
package com.calvolin.gamesdk.bean;

import java.util.List;

public class MyPack {


    private int ret;
    private int cmd;
    private int server_time;
    private String sign;
    private MyPackData data;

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

    public int getServer_time() {
        return server_time;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public MyPackData getData() {
        return data;
    }

    public void setData(MyPackData data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a MyPack instance. Its fields stay at 0 or
     * null until assigned.
     */
    public static class MyPackData {

        public int code;
        /**
         * giftCount is a separate field, and nothing here ties it to data.size().
         */
        public int giftCount;
        public List<PackDetail> data;
    }
}
