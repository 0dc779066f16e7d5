/*
 * Adds an AppUpdateInfo payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

import com.calvolin.gamesdk.bean.AppUpdateInfo;

public final class AppUpdateResponse extends BaseResponse {
    public AppUpdateInfo appUpdateInfo;
}
