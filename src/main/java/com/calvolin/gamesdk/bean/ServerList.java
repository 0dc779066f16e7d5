package com.calvolin.gamesdk.bean;

/**
 * Either getter returns null when the server list leaves that config out.
 */
public class ServerList {

    private ApiConfig debugConfig;
    private ApiConfig onlineConfig;

    public ApiConfig getDebugConfig() {
        return debugConfig;
    }

    public void setDebugConfig(ApiConfig debugConfig) {
        this.debugConfig = debugConfig;
    }

    public ApiConfig getOnlineConfig() {
        return onlineConfig;
    }

    public void setOnlineConfig(ApiConfig onlineConfig) {
        this.onlineConfig = onlineConfig;
    }
}
