/*
 * Bridges HTTP callbacks to the event bus: the id from onRequestId is stored, and onError posts a
 * FAIL BaseResponse carrying the error code, message and that id. onSuccess is empty, so
 * subclasses supply success handling.
 */
package com.calvolin.gamesdk.callback;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.response.BaseResponse;
import com.calvolin.httpcore.http.HttpCallback;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * 网络请求通用event事件
 */

public class EventCallback implements HttpCallback {
    public int requestId = 0;

    @Override
    public final void onRequestId(int id) {
        this.requestId = id;
    }

    @Override
    public void onSuccess(Object entity) {
    }

    @Override
    public void onError(HttpError error) {
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.state = BaseResponse.FAIL;
        baseResponse.error = error.getCode();
        baseResponse.id = requestId;
        baseResponse.msg = error.getMessage();
        EventBus.getDefault().post(baseResponse);
    }
}
