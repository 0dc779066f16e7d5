/*
 * Hands out UUID strings from StringUtils as identifiers for API calls.
 */
package com.calvolin.gamesdk.util;

import com.calvolin.gamesdk.utils.StringUtils;

/**
 * ApiClient 调用方传入的标识：getInfo/getClientInfo 每次一个新的请求 guid，getClientId 为本进程固定的客户端 id。
 */
public final class ClientInfo {
    /**
     * Computed once, when the class is initialized, so every getClientId call in the process
     * returns this same value.
     */
    private static final String CLIENT_ID = StringUtils.getUUID();

    public static String getInfo() {
        return StringUtils.getUUID();
    }

    public static String getClientInfo() {
        return getInfo();
    }

    public static String getClientId() {
        return CLIENT_ID;
    }
}
