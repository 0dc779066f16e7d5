/*
 * Progress event carrying current and total counts; the only constructor sets status to 1,
 * separate from the inherited state field.
 */
package com.calvolin.gamesdk.response;

public final class ProgressInfo extends BaseResponse {
    public int current;
    public int total;
    public int status;

    public ProgressInfo(int current, int total) {
        this.current = current;
        this.total = total;
        status = 1;
    }
}
