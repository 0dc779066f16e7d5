package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.GetPack;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.response.GetPackResponse;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * 领取礼包接口
 *
 * */
final class ApiClient$15 extends EventCallback {
    /**
     * Success sets state 1 and the GetPack. A result that is not a GetPack throws
     * ClassCastException.
     */
    @Override
    public final void onSuccess(Object result) {
        GetPackResponse loginResponse = new GetPackResponse();
        loginResponse.state = 1;
        loginResponse.getPack = (GetPack) result;
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }

    @Override
    public final void onError(HttpError error) {
        // Failure sets state 3 with the error's code and message, plus the request id.
        GetPackResponse loginResponse = new GetPackResponse();
        loginResponse.state = 3;
        loginResponse.error = error.getCode();
        loginResponse.msg = error.getMessage();
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }
}
