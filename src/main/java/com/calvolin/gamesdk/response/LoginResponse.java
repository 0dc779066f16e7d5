/*
 * Adds a LoginDTO payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

public final class LoginResponse extends BaseResponse {

    public com.calvolin.gamesdk.bean.LoginDTO loginDTO;

}
