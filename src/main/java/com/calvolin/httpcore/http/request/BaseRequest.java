/*
 * Holds the settings of one HTTP call and builds a single cached Volley request from them on
 * demand, with listeners that send the outcome to an HttpCallback. Subclasses supply the body and
 * may override getUrl. RequestManager sets the id and queues what getRequest returns.
 * ResponseListener calls release after a response, so the next getRequest builds a fresh request.
 * toHttpError maps Volley failure types onto HttpError codes.
 */
package com.calvolin.httpcore.http.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.calvolin.httpcore.http.HttpCallback;
import com.calvolin.httpcore.http.response.HttpError;
import com.calvolin.httpcore.http.response.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest {
	public static String TAG = BaseRequest.class.getSimpleName();
	protected Map<String, String> headers = new HashMap<String, String>();
	protected String encoding = "UTF-8";

	/**
	 * Built once from the default encoding when the object is created, so changing encoding later
	 * does not update it.
	 */
	protected String contentType = "application/x-www-form-urlencoded; charset="
			+ encoding;
	protected String url;
	protected HttpMethod method;
	protected int timeoutMs = 30000;
	protected int initialTimeoutMs = 8000;
	protected int maxRetries = 1;
	private boolean shouldCache = false;
	private boolean refresh = false;
	private RetryPolicy retryPolicy = null;
	private Request request = null;
	private Response.Listener<String> successListener = null;
	private Response.ErrorListener errorListener = null;
	HttpCallback callback = null;
	Class<?> responseClass = null;
	private int requestId = 0;

	/**
	 * The given map replaces the default empty one, so headers is null when null is passed.
	 */
	public BaseRequest(String url, HttpMethod method,
			HashMap<String, String> headers, HttpCallback callback) {
		this.url = url;
		this.method = method;
		this.headers = headers;

		this.callback = callback;
	}

	public abstract byte[] getBody();

	public final String getEncoding() {
		return encoding;
	}

	public final String getContentType() {
		return contentType;
	}

	public final HttpMethod getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Built lazily and reused: repeated calls return the same Volley request until release clears
	 * it. The retry policy survives release, so a rebuilt request keeps the same timeouts.
	 */
	public final Request getRequest() {
		if (request == null) {
			successListener = new ResponseListener(this);

			errorListener = new RequestErrorListener(this);

			request = new VolleyRequest(this, method.getId(), getUrl(),
					successListener, errorListener);

			if (retryPolicy == null) {
				// With multiplier 2, the first try waits 8000 ms and the single retry waits 8000 +
				// 8000 × 2 = 24000 ms.
				retryPolicy = new DefaultRetryPolicy(initialTimeoutMs,
						maxRetries, 2.0f);
			}

			request.setRetryPolicy(retryPolicy);

			request.setShouldCache(shouldCache);

			// Every request shares this tag, which is what lets RequestManager.cancelAll cancel
			// them all at once.
			request.setTag(TAG);

		}

		return request;
	}

	public final void useLongTimeout() {
		timeoutMs = 60000;
	}

	/**
	 * Calls the callback at once, so callback must not be null here.
	 */
	public final void setRequestId(int requestId) {
		this.requestId = requestId;
		callback.onRequestId(requestId);
	}

	public final void disableCache() {
		shouldCache = false;
	}

	public final void setResponseClass(Class<?> responseClass) {
		this.responseClass = responseClass;
	}

	/**
	 * Drops only the Volley request and its listeners. The url, headers, callback and retry policy
	 * stay for reuse.
	 */
	public final void release() {
		successListener = null;
		errorListener = null;
		request = null;
	}

	/**
	 * 将 Volley 的错误转换为 HttpError
	 */
	static HttpError toHttpError(VolleyError error) {
		HttpError httpError = new HttpError();
		// Order matters: in Volley, NoConnectionError is a subclass of NetworkError, so it must be
		// tested first or it would map to NETWORK_ERROR. Anything unmatched gets DEFUALT_ERROR.
		if (error instanceof TimeoutError) {
			httpError.setCode(HttpError.Error.TIMEOUT_ERROR.getCode());
			httpError.setMessage(HttpError.Error.TIMEOUT_ERROR.getMessage());
		} else if (error instanceof NoConnectionError) {
			httpError.setCode(HttpError.Error.NO_CONNECTION_ERROR.getCode());
			httpError.setMessage(HttpError.Error.NO_CONNECTION_ERROR.getMessage());
		} else if (error instanceof AuthFailureError) {
			httpError.setCode(HttpError.Error.AUTH_FAILURE_ERROR.getCode());
			httpError.setMessage(HttpError.Error.AUTH_FAILURE_ERROR.getMessage());
		} else if (error instanceof ServerError) {
			httpError.setCode(HttpError.Error.SERVER_ERROR.getCode());
			httpError.setMessage(HttpError.Error.SERVER_ERROR.getMessage());
		} else if (error instanceof NetworkError) {
			httpError.setCode(HttpError.Error.NETWORK_ERROR.getCode());
			httpError.setMessage(HttpError.Error.NETWORK_ERROR.getMessage());
		} else {
			httpError.setCode(HttpError.Error.DEFUALT_ERROR.getCode());
			httpError.setMessage(HttpError.Error.DEFUALT_ERROR.getMessage());
		}
		return httpError;
	}
}
