/*
 * Adds a GetPack payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

public final class GetPackResponse extends BaseResponse {

    public com.calvolin.gamesdk.bean.GetPack getPack;

}
