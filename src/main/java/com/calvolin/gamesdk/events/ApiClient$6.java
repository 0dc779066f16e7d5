package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.PayComfirmDTO;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.response.PayConfirmResponse;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * Builds a PayConfirmResponse: state 1 with the PayComfirmDTO on success, or state 3 with the
 * error code and message on failure.
 */
final class ApiClient$6 extends EventCallback {
    @Override
    public final void onSuccess(Object result) {
        PayConfirmResponse loginResponse = new PayConfirmResponse();
        loginResponse.state = 1;
        // A result of another type throws ClassCastException.
        loginResponse.payComfirmDTO = (PayComfirmDTO) result;
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }

    @Override
    public final void onError(HttpError error) {
        PayConfirmResponse loginResponse = new PayConfirmResponse();
        loginResponse.state = 3;
        loginResponse.error = error.getCode();
        loginResponse.msg = error.getMessage();
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }
}
