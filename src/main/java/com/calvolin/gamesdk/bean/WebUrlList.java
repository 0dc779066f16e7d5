package com.calvolin.gamesdk.bean;

/**
 * Holder for four web links. A link the answer leaves out stays null, so callers must check
 * before using a link.
 */
public class WebUrlList {
    private WebURL privilege;
    private WebURL promoteProtocol;
    private WebURL reward;
    private WebURL userProtocol;

    public WebURL getPrivilege() {
        return privilege;
    }

    public void setPrivilege(final WebURL privilege) {
        this.privilege = privilege;
    }

    public WebURL getPromoteProtocol() {
        return promoteProtocol;
    }

    public void setPromoteProtocol(final WebURL promoteProtocol) {
        this.promoteProtocol = promoteProtocol;
    }

    public WebURL getReward() {
        return reward;
    }

    public void setReward(final WebURL reward) {
        this.reward = reward;
    }

    public WebURL getUserProtocol() {
        return userProtocol;
    }

    public void setUserProtocol(final WebURL userProtocol) {
        this.userProtocol = userProtocol;
    }
}
