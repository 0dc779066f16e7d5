/*
 * Envelope of ret and cmd around one RedPacket. Unlike most envelopes here it has no server_time
 * or sign field, and data is null until set.
 */
package com.calvolin.gamesdk.bean;

public class RedPacketDTO {


    private int ret;
    private int cmd;
    private RedPacket data;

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

    public RedPacket getData() {
        return data;
    }

    public void setData(RedPacket data) {
        this.data = data;
    }


}
