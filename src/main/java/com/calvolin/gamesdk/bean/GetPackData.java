/*
 * Holds the result of claiming a gift: a code plus the giftCode received.
 */
package com.calvolin.gamesdk.bean;

/**
 * 领取礼包的结果（GetPack 的 data）。
 */
public class GetPackData {
    public int code;
    public String giftCode;
}
