package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.PayFormDTO;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.response.PayFormResponse;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * Builds a PayFormResponse: state 1 with the PayFormDTO on success, or state 3 with the error code
 * and message on failure.
 */
final class ApiClient$27 extends EventCallback {
    @Override
    public final void onSuccess(Object result) {
        PayFormResponse payFormResponse = new PayFormResponse();
        payFormResponse.state = 1;
        // A result of another type throws ClassCastException.
        payFormResponse.payFormDTO = (PayFormDTO) result;
        payFormResponse.id = this.requestId;
        EventBus.getDefault().post(payFormResponse);
    }

    @Override
    public final void onError(HttpError error) {
        PayFormResponse payFormResponse = new PayFormResponse();
        payFormResponse.state = 3;
        payFormResponse.error = error.getCode();
        payFormResponse.msg = error.getMessage();
        payFormResponse.id = this.requestId;
        EventBus.getDefault().post(payFormResponse);
    }
}
