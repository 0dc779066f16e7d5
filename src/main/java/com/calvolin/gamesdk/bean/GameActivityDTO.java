/*
 * Envelope with private fields and getter/setter pairs around GameActivityData. GameActivityData
 * holds a code, a message, a count and a list of GameActivity items.
 */
package com.calvolin.gamesdk.bean;

import java.util.ArrayList;

public class GameActivityDTO {


    private int ret;
    private int cmd;
    private int server_time;
    private String sign;
    private GameActivityData data;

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

    public GameActivityData getData() {
        return data;
    }

    public void setData(GameActivityData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing GameActivityDTO. Outside
     * code must create it as dto.new GameActivityData() rather than with a plain new.
     */
    public class GameActivityData {
        public int code;
        public String message;
        /**
         * count is stored apart from data, and nothing here keeps it equal to the list size.
         */
        public int count;
        public ArrayList<com.calvolin.gamesdk.bean.GameActivity> data;
    }
}
