package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.AppUpdateInfo;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.response.AppUpdateResponse;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * 下载地址接口：state 1 带 AppUpdateInfo，state 3 带错误码与信息。
 */
final class ApiClient$9 extends EventCallback {
    @Override
    public final void onSuccess(Object result) {
        AppUpdateResponse response = new AppUpdateResponse();
        response.state = 1;
        response.appUpdateInfo = (AppUpdateInfo) result;
        response.id = this.requestId;
        EventBus.getDefault().post(response);
    }

    @Override
    public final void onError(HttpError error) {
        AppUpdateResponse response = new AppUpdateResponse();
        response.state = 3;
        response.error = error.getCode();
        response.msg = error.getMessage();
        response.id = this.requestId;
        EventBus.getDefault().post(response);
    }
}
