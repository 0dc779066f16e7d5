package com.calvolin.gamesdk.events;

import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * Both outcomes are ignored. Nothing is stored, published or reported.
 */
final class ApiClient$28 extends EventCallback {
    @Override
    public final void onSuccess(Object result) {
    }

    @Override
    public final void onError(HttpError error) {
    }
}
