/*
 * Adds a PackDetailDTO payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

public final class PackDetailResponse extends BaseResponse {

    public com.calvolin.gamesdk.bean.PackDetailDTO packDetailDTO;

}
