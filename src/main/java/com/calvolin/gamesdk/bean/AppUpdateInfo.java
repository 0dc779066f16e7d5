/*
 * Holds the ApiClient update reply; data.download_url carries the link.
 */
package com.calvolin.gamesdk.bean;

/**
 * 下载地址接口的应答。
 */
public class AppUpdateInfo {
    public int ret;
    public int cmd;
    public Data data;

    public static class Data {
        public String download_url;
    }
}
