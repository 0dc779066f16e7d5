package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.WebUrlDTO;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.response.WebUrlResponse;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * Wraps the result in a WebUrlResponse. State 1 carries the WebUrlDTO, and state 3 carries the
 * error code and message.
 */
final class ApiClient$7 extends EventCallback {
    @Override
    public final void onSuccess(Object result) {
        WebUrlResponse loginResponse = new WebUrlResponse();
        loginResponse.state = 1;
        // A result of another type throws ClassCastException.
        loginResponse.webUrlDTO = (WebUrlDTO) result;
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }

    @Override
    public final void onError(HttpError error) {
        WebUrlResponse loginResponse = new WebUrlResponse();
        loginResponse.state = 3;
        loginResponse.error = error.getCode();
        loginResponse.msg = error.getMessage();
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }
}
