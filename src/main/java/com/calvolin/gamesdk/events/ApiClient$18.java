package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.RedPacketForGame;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.response.RedPacketForGameResponse;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * Like the other callbacks, but it echoes the count given at construction into both the success
 * and the error event.
 */
final class ApiClient$18 extends EventCallback {

    /**
     * Set once in the constructor and never changed.
     */
    final int count;

    ApiClient$18(int i) {
        this.count = i;
    }

    @Override
    public final void onSuccess(Object result) {
        RedPacketForGameResponse loginResponse = new RedPacketForGameResponse();
        loginResponse.count = this.count;
        loginResponse.state = 1;
        // Throws ClassCastException if the result is not a RedPacketForGame.
        loginResponse.redPacketForGame = (RedPacketForGame) result;
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }

    @Override
    public final void onError(HttpError error) {
        RedPacketForGameResponse loginResponse = new RedPacketForGameResponse();
        loginResponse.state = 3;
        // The error event still carries count, so it is never left out.
        loginResponse.count = this.count;
        loginResponse.error = error.getCode();
        loginResponse.msg = error.getMessage();
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }

}
