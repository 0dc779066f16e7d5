/*
 * Holds a code, an allowUseNum count, a WealthInfo and a list of RedPacketDetail entries, and is
 * carried by RedPacketDTO.
 */
package com.calvolin.gamesdk.bean;

import java.util.ArrayList;

public class RedPacket {
    private int code;
    /**
     * allowUseNum is stored on its own and is not derived from the size of data.
     */
    private int allowUseNum;
    private WealthInfo wealthInfo;

    /**
     * getData returns this ArrayList itself, so adding or removing items through it changes this
     * object. It is null until setData is called.
     */
    private ArrayList<RedPacketDetail> data;

    public int getAllowUseNum() {
        return allowUseNum;
    }

    public void setAllowUseNum(int allowUseNum) {
        this.allowUseNum = allowUseNum;
    }

    public WealthInfo getWealthInfo() {
        return wealthInfo;
    }

    public void setWealthInfo(WealthInfo wealthInfo) {
        this.wealthInfo = wealthInfo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<RedPacketDetail> getData() {
        return data;
    }

    public void setData(ArrayList<RedPacketDetail> data) {
        this.data = data;
    }

}
