/*
 * Error path for the Volley request of a BaseRequest.
 */
package com.calvolin.httpcore.http.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Hands a Volley error to the callback as an HttpError.
 */
final class RequestErrorListener implements Response.ErrorListener {
	final BaseRequest owner;

	RequestErrorListener(BaseRequest baseRequest) {
		this.owner = baseRequest;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// The owner's callback receives the error converted by BaseRequest.toHttpError, and only
		// after that is release called on the owner.
		owner.callback.onError(BaseRequest.toHttpError(error));
		owner.release();
	}
}
