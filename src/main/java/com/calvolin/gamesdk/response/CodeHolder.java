/*
 * Wraps one integer code, set at construction and read-only afterward.
 */
package com.calvolin.gamesdk.response;

public final class CodeHolder {
    private int code;

    public CodeHolder(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
