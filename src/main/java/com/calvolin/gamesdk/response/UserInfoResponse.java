/*
 * Adds a UserInfo payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

public final class UserInfoResponse extends BaseResponse {

    public com.calvolin.gamesdk.bean.UserInfo userInfo;

}
