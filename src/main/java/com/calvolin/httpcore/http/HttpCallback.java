/*
 * Callbacks for one request: its id before queuing, then a result or an HttpError.
 */
package com.calvolin.httpcore.http;

import com.calvolin.httpcore.http.response.HttpError;

public interface HttpCallback {
	public void onSuccess(Object object);

	public void onError(HttpError error);

	public void onRequestId(int reqId);
}
