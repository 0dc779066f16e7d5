/*
 * Adds a RechargePreDealDTO payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

public final class RechargePreDealResponse extends BaseResponse {

    public com.calvolin.gamesdk.bean.RechargePreDealDTO rechargePreDealDTO;

}
