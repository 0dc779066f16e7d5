/*
 * Integer result codes kept as public static final constants. Because they are compile-time
 * constants, code elsewhere inlines the values, and that code must be recompiled if a value here
 * changes.
 */
package com.calvolin.gamesdk.bean;

public class MessageCode {
    /**
     * Numbering starts at 1, so an int left at its default of 0 matches none of these codes. The
     * values 7, 12, 13 and 18 to 20 have no constant here.
     */
    public final static int SUCCESS = 1;
    public final static int FAILURE = 2;
    public final static int NOT_REGISTER = 3;

    public final static int VERIFY_CODE_TIMEOUT = 4;

    public final static int VERIFY_CODE_ERROR = 5;

    public final static int HAVE_REGISTERED = 6;

    public final static int GET_CODE_TOO_FREQUENT = 8;

    public final static int EN_TOKEN_EXPIRE = 9;

    public final static int EN_TOKEN_ERROR = 10;

    public final static int INVITE_CODE_ERROR = 11;

    public final static int ID_HAVE_REGISTERED = 14;

    public final static int EN_ID_CARD_USED = 15;

    public final static int EN_SMS_MAX = 16;

    public final static int EN_ID_CARD_ERROR = 17;

    public final static int EN_ID_ACCOUNT_CLOSE = 21;
}
