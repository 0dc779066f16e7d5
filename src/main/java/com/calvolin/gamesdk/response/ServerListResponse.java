/*
 * Adds a ServerList payload to the common BaseResponse status fields.
 */
package com.calvolin.gamesdk.response;

import com.calvolin.gamesdk.bean.ServerList;

public final class ServerListResponse extends BaseResponse {
    public ServerList serverList;
}
