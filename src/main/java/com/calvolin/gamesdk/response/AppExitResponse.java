/*
 * Adds an AppExitInfo payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

import com.calvolin.gamesdk.bean.AppExitInfo;

public final class AppExitResponse extends BaseResponse {
    public AppExitInfo appExitInfo;
}
