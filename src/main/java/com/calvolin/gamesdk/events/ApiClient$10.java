package com.calvolin.gamesdk.events;

import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * 设置非首次登录
 *
 * */
final class ApiClient$10 extends EventCallback {
    @Override
    public final void onSuccess(Object result) {
        // Only a successful call clears the first-login flag. Errors leave it as it was.
        AccountManager.getInstance().updateAccount(AccountManager.NameKey.ISFIRSTTIMEIN, Boolean.valueOf(false));
    }

    @Override
    public final void onError(HttpError error) {
    }
}
