/*
 * Envelope with getters and setters around LatestNoticeData, which holds a code, a message and two
 * long values, gameGift and gameActivity.
 */
package com.calvolin.gamesdk.bean;

public class LatestNotice {

    private int ret;
    private int cmd;
    private int server_time;
    private String sign;
    private LatestNoticeData data;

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

    public LatestNoticeData getData() {
        return data;
    }

    public void setData(LatestNoticeData data) {
        this.data = data;
    }

    /**
     * Non-static inner class: creating one outside this class needs an existing LatestNotice, as
     * in notice.new LatestNoticeData(). Its public fields take defaults of 0 and null until set.
     */
    public class LatestNoticeData {

        public int code;
        public String message;
        public long gameGift;
        public long gameActivity;
    }
}
