/*
 * String key constants for url, title, index and page values passed between screens.
 */
package com.calvolin.gamesdk.controller.finaldata;

public class KeyData {
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String INDEX = "index";
    public static final String PAGE = "page";
}
