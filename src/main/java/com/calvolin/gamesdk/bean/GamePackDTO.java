/*
 * Envelope with getters and setters around GamePackData, which is a code plus one GamePack.
 */
package com.calvolin.gamesdk.bean;

public class GamePackDTO {


    private int ret;
    private int cmd;
    private int server_time;
    private String sign;
    private GamePackData data;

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

    public GamePackData getData() {
        return data;
    }

    public void setData(GamePackData data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built with new GamePackDTO.GamePackData() without an outer
     * instance. The inner data classes of GameActivityDTO and LatestNotice cannot be built this
     * way.
     */
    public static class GamePackData {
        public int code;
        public GamePack data;
    }
}
