/*
 * Holds the session, token and user fields of a login reply. It has only getters and no
 * constructor or setter, so the fields are filled by whatever deserializes the reply and stay null
 * when the reply omits them.
 */
package com.calvolin.gamesdk.bean;

/**
 * 登录类接口返回的数据（LoginDTO 的 data）
 */
public class Login {
    private String sessionId;
    private String token;
    private String userKey;
    private String nickName;
    private String phoneVerify;
    private String smsNumber;
    private String seqNumber;

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneVerify() {
        return phoneVerify;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public String getSeqNumber() {
        return seqNumber;
    }
}
