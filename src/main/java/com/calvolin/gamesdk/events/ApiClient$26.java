package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.RechargePreDealDTO;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.response.RechargePreDealResponse;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * 充值前预处理接口
 *
 * */
final class ApiClient$26 extends EventCallback {
    /**
     * Success sets state 1 and the RechargePreDealDTO. A result of any other type throws
     * ClassCastException.
     */
    @Override
    public final void onSuccess(Object result) {
        RechargePreDealResponse response = new RechargePreDealResponse();
        response.state = 1;
        response.rechargePreDealDTO = (RechargePreDealDTO) result;
        response.id = this.requestId;
        EventBus.getDefault().post(response);
    }

    @Override
    public final void onError(HttpError error) {
        // Failure sets state 3 and carries only the error's code and message, plus the request id.
        RechargePreDealResponse response = new RechargePreDealResponse();
        response.state = 3;
        response.error = error.getCode();
        response.msg = error.getMessage();
        response.id = this.requestId;
        EventBus.getDefault().post(response);
    }
}
