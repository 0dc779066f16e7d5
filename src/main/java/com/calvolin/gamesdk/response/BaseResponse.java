/*
 * Common fields for responses posted on the event bus: state (SUCC, HEADER or FAIL), request id,
 * message and error code.
 */
package com.calvolin.gamesdk.response;

public class BaseResponse {

    public static final int SUCC = 1;
    public static final int HEADER = 2;
    public static final int FAIL = 3;

    public int state;
    public int id;
    public Object msg;
    public int error;

}
