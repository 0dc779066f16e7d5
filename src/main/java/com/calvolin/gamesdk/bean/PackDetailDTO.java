/*
 * Envelope with getters and setters around PackDetailData, which holds a code and a single
 * PackDetail.
 */
package com.calvolin.gamesdk.bean;

public class PackDetailDTO {


    private int ret;
    private int cmd;
    /**
     * serverTime is an int here, while GetPack and LoginDTO keep it as a long.
     */
    private int serverTime;
    private String sign;
    private PackDetailData data;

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

    public int getServerTime() {
        return serverTime;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public PackDetailData getData() {
        return data;
    }

    public void setData(PackDetailData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing PackDetailDTO and is
     * created as dto.new PackDetailData().
     */
    public class PackDetailData {

        public int code;
        public PackDetail data;

    }



}
