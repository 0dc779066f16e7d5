/*
 * Holds one url string; it has a getter and no setter.
 */
package com.calvolin.gamesdk.bean;

/**
 * 一条网页链接
 */
public class WebURL {
    private String url;

    public String getUrl() {
        return url;
    }
}
