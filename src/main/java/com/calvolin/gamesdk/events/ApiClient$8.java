package com.calvolin.gamesdk.events;

import com.calvolin.gamesdk.QMYXCallbackListener;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * 注销用户
 *
 * */
final class ApiClient$8 extends EventCallback {
    /**
     * Receives the outcome of the logout call. It is not null-checked, so a null listener throws
     * in either callback.
     */
    final QMYXCallbackListener qMYXCallbackListener;

    ApiClient$8(QMYXCallbackListener qMYXCallbackListener) {
        this.qMYXCallbackListener = qMYXCallbackListener;
    }

    @Override
    public final void onSuccess(Object result) {
        // The local logout runs before the message lookup, so the account is cleared even if the
        // lookup throws.
        AccountManager.getInstance().logout();
        String message = QMYXSDK.getDefault().mContext.getResources()
                .getString(ResourceUtils.getResourceId("qmyx_17168_logout_success", "string"));
        this.qMYXCallbackListener.callback(1, message);
    }

    @Override
    public final void onError(HttpError error) {
        // The local session is cleared on failure too. Only the message text differs from success.
        AccountManager.getInstance().logout();
        String message = QMYXSDK.getDefault().mContext.getResources()
                .getString(ResourceUtils.getResourceId("qmyx_17168_logout_fail", "string"));
        this.qMYXCallbackListener.callback(1, message);
    }
}
