/*
 * Adds a SplashInfo payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

/**
 * 闪屏页
 */

public final class SplashResponse extends BaseResponse {
    public com.calvolin.gamesdk.bean.SplashInfo splashInfo;
}
