package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.GamePackDTO;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.response.GamePackResponse;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * Builds a GamePackResponse: state 1 with the GamePackDTO on success, or state 3 with the error
 * code and message on failure.
 */
final class ApiClient$13 extends EventCallback {
    @Override
    public final void onSuccess(Object result) {
        GamePackResponse loginResponse = new GamePackResponse();
        loginResponse.state = 1;
        // A result of another type throws ClassCastException.
        loginResponse.gamePackDTO = (GamePackDTO) result;
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }

    @Override
    public final void onError(HttpError error) {
        GamePackResponse loginResponse = new GamePackResponse();
        loginResponse.state = 3;
        loginResponse.error = error.getCode();
        loginResponse.msg = error.getMessage();
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }
}
