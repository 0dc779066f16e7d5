/*
 * Adds a LatestNotice payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

public final class LatestNoticeResponse extends BaseResponse {

    public com.calvolin.gamesdk.bean.LatestNotice latestNotice;

}
