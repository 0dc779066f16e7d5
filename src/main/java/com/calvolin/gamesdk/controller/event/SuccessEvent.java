/*
 * Carries a pay result as an event. One constructor takes a status code and an order, and the
 * other takes a message and fixes the code to PAY_USER_EXIT. getCode and getOrderInfo expose the
 * result.
 */
package com.calvolin.gamesdk.controller.event;

import com.calvolin.gamesdk.QMYXGameSDKStatusCode;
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
        // The pay screen was closed; orderInfo stays null.
        code = QMYXGameSDKStatusCode.PAY_USER_EXIT;
    }

    /**
     * Returns this class's own code, not anything inherited from BaseResponse.
     */
    public final int getCode() {
        return code;
    }
}
