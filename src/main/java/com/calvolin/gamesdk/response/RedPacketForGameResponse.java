package com.calvolin.gamesdk.response;

import com.calvolin.gamesdk.bean.RedPacketForGame;

/**
 * Adds a RedPacketForGame payload and the page number to the common status fields.
 */
public final class RedPacketForGameResponse extends BaseResponse {
    public RedPacketForGame redPacketForGame;
    public int page;
}
