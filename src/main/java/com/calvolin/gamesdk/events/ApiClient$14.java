package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.PackDetailDTO;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.response.PackDetailResponse;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * 礼包详情接口
 *
 * */
final class ApiClient$14 extends EventCallback {
    /**
     * Success sets state 1 and the PackDetailDTO. A result that is not a PackDetailDTO throws
     * ClassCastException.
     */
    @Override
    public final void onSuccess(Object result) {
        PackDetailResponse loginResponse = new PackDetailResponse();
        loginResponse.state = 1;
        loginResponse.packDetailDTO = (PackDetailDTO) result;
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }

    @Override
    public final void onError(HttpError error) {
        // Failure sets state 3 with the error's code and message, plus the request id.
        PackDetailResponse loginResponse = new PackDetailResponse();
        loginResponse.state = 3;
        loginResponse.error = error.getCode();
        loginResponse.msg = error.getMessage();
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }
}
