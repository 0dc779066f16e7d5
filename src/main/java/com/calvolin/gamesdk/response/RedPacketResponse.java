/*
 * Adds a RedPacketDTO payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

public final class RedPacketResponse extends BaseResponse {

    public com.calvolin.gamesdk.bean.RedPacketDTO redPacketDTO;

}
