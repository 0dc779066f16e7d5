/*
 * Adds a MyPack payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

public final class MyPackResponse extends BaseResponse {

    public com.calvolin.gamesdk.bean.MyPack myPack;

}
