/*
 * Holds a game's gift list with its count. Each GamePackSummary describes one gift, its content
 * and how many remain.
 */
package com.calvolin.gamesdk.bean;

import java.util.List;

/**
 * 游戏的礼包列表（GamePackDTO 的 data.data）。
 */
public class GamePack {
    public int giftCount;
    public List<GamePackSummary> data;

    public static class GamePackSummary {
        public int giftId;
        public int giftType;
        public String giftName;
        public String giftContent;
        public int remainNumber;
        /** 已领取时为激活码，未领取为空 */
        public String giftCode;
    }
}
