/*
 * Holds two host arrays, static and API. The getters return the stored array itself, so a caller
 * that edits an element changes this config.
 */
package com.calvolin.gamesdk.bean;

public class ApiConfig {

    private String[] staticHost;
    private String[] apiHost;

    public String[] getStaticHost() {
        return staticHost;
    }

    public void setStaticHost(String[] staticHost) {
        this.staticHost = staticHost;
    }

    public String[] getApiHost() {
        return apiHost;
    }

    public void setApiHost(String[] apiHost) {
        this.apiHost = apiHost;
    }

}
