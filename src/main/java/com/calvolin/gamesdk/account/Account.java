/*
 * Plain in-memory holder for one user's profile: token, phone number, user key, coach flag, icon
 * and nickname, plus first-time-in and logout flags. AccountManager builds an instance from saved
 * preferences and changes it through these setters, so the setters keep no rules of their own. The
 * static sessionId is shared by every instance and lives only in memory; AccountManager.isLoggedIn
 * reads it and logout resets it to empty.
 */
package com.calvolin.gamesdk.account;

public class Account {
    private static final String TAG = Account.class.getSimpleName();

    /**
     * 登录后的sessionId（非空即已登录）
     */
    public static String sessionId = "";
    // 用户token.
    private String token;
    // 手机号码.
    private String phoneNumber;
    // 用户标识
    private String userKey;
    // 用户是否为教练，默认是普通用户
    private boolean isCoach;
    // 用户头像
    private String userIcon;
    /**
     * 是否首次进入，默认true
     */
    private boolean isFirstTimeIn = true;

    /**
     * 是否注销，默认false
     */
    private boolean isLogout = false;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * Mirrors the stored isLogout preference, which AccountManager.logout writes as true and
     * getToken checks before reading the token file.
     */
    public final boolean isLogout() {
        return isLogout;
    }

    public final void setLogout(boolean isLogout) {
        this.isLogout = isLogout;
    }

    public final boolean isFirstTimeIn() {
        return isFirstTimeIn;
    }

    public final void setFirstTimeIn(boolean isFirstTimeIn) {
        this.isFirstTimeIn = isFirstTimeIn;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public final void setCoach(boolean isCoach) {
        this.isCoach = isCoach;
    }

    public final void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public final String getNickName() {
        return nickName;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

}
