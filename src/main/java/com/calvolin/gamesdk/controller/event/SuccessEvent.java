package com.calvolin.gamesdk.controller.event;

import com.calvolin.gamesdk.bean.OrderInfo;
import com.calvolin.gamesdk.response.BaseResponse;

/**
 * Its own code field is separate from the inherited state and error fields.
 */
public final class SuccessEvent extends BaseResponse {
    private int code;
    private OrderInfo orderInfo;
    private String message;

    public final OrderInfo getOrderInfo() {
        return this.orderInfo;
    }

    public SuccessEvent(int code, OrderInfo orderInfo) {
        this.code = code;
        this.orderInfo = orderInfo;
    }

    public SuccessEvent(String message) {
        this.message = message;
        // -500 marks a result built from a message only; orderInfo stays null.
        code = -500;
    }

    public final int getCode() {
        return code;
    }
}
