/*
 * Login event holding a code and a message; not a DataEvent.
 */
package com.calvolin.gamesdk.controller.event;

public class LoginEvent {
    public int code;
    public String msg;

    public LoginEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
