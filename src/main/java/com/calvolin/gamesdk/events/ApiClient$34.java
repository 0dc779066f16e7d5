package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.LoginDTO;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.response.LoginResponse;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * Wraps the login result in a LoginResponse. State 1 means success and state 3 means error.
 */
final class ApiClient$34 extends EventCallback {
    @Override
    public final void onSuccess(Object result) {
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.state = 1;
        // Throws ClassCastException if the result is not a LoginDTO.
        loginResponse.loginDTO = (LoginDTO) result;
        // Each event carries the request id of the call it answers.
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }

    @Override
    public final void onError(HttpError error) {
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.state = 3;
        loginResponse.error = error.getCode();
        loginResponse.msg = error.getMessage();
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }
}
