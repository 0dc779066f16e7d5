/*
 * Adds a PayComfirmDTO payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

public final class PayConfirmResponse extends BaseResponse {

    public com.calvolin.gamesdk.bean.PayComfirmDTO payComfirmDTO;

}
