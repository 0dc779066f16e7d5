package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.MyPack;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.response.MyPackResponse;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * 我的礼包接口
 *
 * */
final class ApiClient$16 extends EventCallback {
    /**
     * Success sets state 1 and the MyPack. A result that is not a MyPack throws
     * ClassCastException.
     */
    @Override
    public final void onSuccess(Object result) {
        MyPackResponse loginResponse = new MyPackResponse();
        loginResponse.state = 1;
        loginResponse.myPack = (MyPack) result;
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }

    @Override
    public final void onError(HttpError error) {
        // Failure sets state 3 with the error's code and message, plus the request id.
        MyPackResponse loginResponse = new MyPackResponse();
        loginResponse.state = 3;
        loginResponse.error = error.getCode();
        loginResponse.msg = error.getMessage();
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }
}
