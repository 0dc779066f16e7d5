package com.calvolin.gamesdk.response;

import com.calvolin.gamesdk.bean.OrderInfo;

/**
 * Its own code field is separate from the inherited state and error fields.
 */
public final class OrderResult extends BaseResponse {
    private int code;
    private OrderInfo orderInfo;
    private String message;

    public final OrderInfo getOrderInfo() {
        return this.orderInfo;
    }

    public OrderResult(int code, OrderInfo orderInfo) {
        this.code = code;
        this.orderInfo = orderInfo;
    }

    public OrderResult(String message) {
        this.message = message;
        // -500 marks a result built from a message only; orderInfo stays null.
        code = -500;
    }

    public final int getCode() {
        return code;
    }
}
