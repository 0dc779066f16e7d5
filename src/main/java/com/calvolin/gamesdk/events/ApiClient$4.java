package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.RedPacketDTO;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.response.RedPacketResponse;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * Builds a RedPacketResponse: state 1 with the RedPacketDTO on success, or state 3 with the error
 * code and message on failure.
 */
final class ApiClient$4 extends EventCallback {
    @Override
    public final void onSuccess(Object result) {
        RedPacketResponse loginResponse = new RedPacketResponse();
        loginResponse.state = 1;
        // A result of another type throws ClassCastException.
        loginResponse.redPacketDTO = (RedPacketDTO) result;
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }

    @Override
    public final void onError(HttpError error) {
        RedPacketResponse loginResponse = new RedPacketResponse();
        loginResponse.state = 3;
        loginResponse.error = error.getCode();
        loginResponse.msg = error.getMessage();
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }

}
