package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.NewsInfo;
import com.calvolin.gamesdk.bean.NewsInfoEvent;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * Wraps the result in a NewsInfoEvent: state 1 with the NewsInfo data, or state 3 with the error
 * code and message.
 */
final class ApiClient$24 extends EventCallback {
    @Override
    public final void onSuccess(Object result) {
        NewsInfoEvent newsInfoEvent = new NewsInfoEvent();
        newsInfoEvent.state = 1;
        // A result that is not a NewsInfo throws ClassCastException.
        newsInfoEvent.data = (NewsInfo) result;
        newsInfoEvent.id = this.requestId;
        EventBus.getDefault().post(newsInfoEvent);
    }

    @Override
    public final void onError(HttpError error) {
        NewsInfoEvent newsInfoEvent = new NewsInfoEvent();
        newsInfoEvent.state = 3;
        newsInfoEvent.error = error.getCode();
        newsInfoEvent.msg = error.getMessage();
        newsInfoEvent.id = this.requestId;
        EventBus.getDefault().post(newsInfoEvent);
    }
}
