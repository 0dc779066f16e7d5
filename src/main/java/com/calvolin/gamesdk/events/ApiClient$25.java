package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.AdInfo;
import com.calvolin.gamesdk.bean.AdInfoEvent;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * Wraps the result in an AdInfoEvent: state 1 with the AdInfo data, or state 3 with the error code
 * and message.
 */
final class ApiClient$25 extends EventCallback {
    @Override
    public final void onSuccess(Object result) {
        AdInfoEvent adInfoEvent = new AdInfoEvent();
        adInfoEvent.state = 1;
        // A result that is not an AdInfo throws ClassCastException.
        adInfoEvent.data = (AdInfo) result;
        adInfoEvent.id = this.requestId;
        EventBus.getDefault().post(adInfoEvent);
    }

    @Override
    public final void onError(HttpError error) {
        AdInfoEvent adInfoEvent = new AdInfoEvent();
        adInfoEvent.state = 3;
        adInfoEvent.error = error.getCode();
        adInfoEvent.msg = error.getMessage();
        adInfoEvent.id = this.requestId;
        EventBus.getDefault().post(adInfoEvent);
    }
}
