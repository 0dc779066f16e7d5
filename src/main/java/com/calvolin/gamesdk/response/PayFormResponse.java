/*
 * Adds a PayFormDTO payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

public final class PayFormResponse extends BaseResponse {

    public com.calvolin.gamesdk.bean.PayFormDTO payFormDTO;

}
