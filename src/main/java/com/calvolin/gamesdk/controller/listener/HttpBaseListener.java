/*
 * Adapts HttpCallback to two abstract methods: onSuccess forwards to success and onError forwards
 * to fail. onRequestId stores the id the request layer assigns in mTaskId, so a subclass can match
 * a reply to its request.
 */
package com.calvolin.gamesdk.controller.listener;

import com.calvolin.httpcore.http.HttpCallback;
import com.calvolin.httpcore.http.response.HttpError;

/**
 * HttpController 的请求回调：mTaskId 为请求id，成功调 success，失败调 fail
 */
public abstract class HttpBaseListener implements HttpCallback {
	protected int mTaskId;

	public abstract void success(Object data);

	public abstract void fail(HttpError error);

	@Override
	public void onSuccess(Object object) {
		success(object);
	}

	@Override
	public void onError(HttpError error) {
		fail(error);
	}

	@Override
	public void onRequestId(int reqId) {
		mTaskId = reqId;
	}
}
