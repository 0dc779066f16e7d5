/*
 * Adds a GameInfo payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

public final class GameInfoResponse extends BaseResponse {

    public com.calvolin.gamesdk.bean.GameInfo gameInfo;

}
