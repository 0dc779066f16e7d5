package com.calvolin.gamesdk.response;

import com.calvolin.gamesdk.bean.RedPacketForGame;

/**
 * Adds a RedPacketForGame payload and a count to the common status fields.
 */
public final class RedPacketForGameResponse extends BaseResponse {
    public RedPacketForGame redPacketForGame;
    public int count;
}
