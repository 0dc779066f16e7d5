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
final class ApiClient$5 extends EventCallback {
    @Override
    public final void onSuccess(Object result) {
        PayFormResponse loginResponse = new PayFormResponse();
        loginResponse.state = 1;
        // A result of another type throws ClassCastException.
        loginResponse.payFormDTO = (PayFormDTO) result;
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }

    @Override
    public final void onError(HttpError error) {
        PayFormResponse loginResponse = new PayFormResponse();
        loginResponse.state = 3;
        loginResponse.error = error.getCode();
        loginResponse.msg = error.getMessage();
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }
}
