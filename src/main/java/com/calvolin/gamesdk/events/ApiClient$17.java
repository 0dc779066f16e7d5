package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.UserInfo;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.response.UserInfoResponse;
import com.calvolin.httpcore.http.response.HttpError;

 /**
 * 获取用户基本信息
 *
 * */
final class ApiClient$17 extends EventCallback {
    /**
     * Success sets state 1 and the UserInfo. A result that is not a UserInfo throws
     * ClassCastException.
     */
    @Override
    public final void onSuccess(Object result) {
        UserInfoResponse loginResponse = new UserInfoResponse();
        loginResponse.state = 1;
        loginResponse.userInfo = (UserInfo) result;
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }

    @Override
    public final void onError(HttpError error) {
        // Failure sets state 3 with the error's code and message, plus the request id.
        UserInfoResponse loginResponse = new UserInfoResponse();
        loginResponse.state = 3;
        loginResponse.error = error.getCode();
        loginResponse.msg = error.getMessage();
        loginResponse.id = this.requestId;
        EventBus.getDefault().post(loginResponse);
    }
}
