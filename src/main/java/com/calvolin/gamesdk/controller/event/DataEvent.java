/*
 * Base event with id, message, error and state fields, plus SUCC, HEADER, FAIL constants.
 */
package com.calvolin.gamesdk.controller.event;

public class DataEvent {
    public int id;

    public Object msg;
    public int error;
    public int state;
    public final static int SUCC = 1;
    public final static int HEADER = 2;

    public final static int FAIL = 3;
}
