/*
 * Pairs an integer code with a message; both fields stay public and mutable.
 */
package com.calvolin.gamesdk.response;

public final class CodeMessage {
    public int code;
    public String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
