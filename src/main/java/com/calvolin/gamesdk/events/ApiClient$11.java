package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.LatestNotice;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.response.LatestNoticeResponse;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * 最新活动/礼包时间接口：state 1 带 LatestNotice，state 3 带错误码与信息。
 */
final class ApiClient$11 extends EventCallback {
    @Override
    public final void onSuccess(Object result) {
        LatestNoticeResponse response = new LatestNoticeResponse();
        response.state = 1;
        response.latestNotice = (LatestNotice) result;
        response.id = this.requestId;
        EventBus.getDefault().post(response);
    }

    @Override
    public final void onError(HttpError error) {
        LatestNoticeResponse response = new LatestNoticeResponse();
        response.state = 3;
        response.error = error.getCode();
        response.msg = error.getMessage();
        response.id = this.requestId;
        EventBus.getDefault().post(response);
    }
}
