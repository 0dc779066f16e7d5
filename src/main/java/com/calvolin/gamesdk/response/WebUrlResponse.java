/*
 * Adds a WebUrlDTO payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

public final class WebUrlResponse extends BaseResponse {

    public com.calvolin.gamesdk.bean.WebUrlDTO webUrlDTO;

}
