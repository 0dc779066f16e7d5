/*
 * Adds a GamePackDTO payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

public final class GamePackResponse extends BaseResponse {

    public com.calvolin.gamesdk.bean.GamePackDTO gamePackDTO;

}
