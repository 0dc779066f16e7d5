/*
 * Volley calls getBody, getBodyContentType and getHeaders while sending, and each reads from the
 * owner at that moment. parseNetworkResponse decodes the raw bytes on Volley's network thread.
 * deliverResponse then passes the string to the listener given at construction, on Volley's
 * delivery thread.
 */
package com.calvolin.httpcore.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * The Volley request of one BaseRequest: body, content type and headers (the map given to the
 * BaseRequest's constructor) come from it; the answer is the body as a string.
 */
final class VolleyRequest extends Request<String> {
	private final BaseRequest owner;
	private final Response.Listener<String> listener;

	VolleyRequest(BaseRequest owner, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public byte[] getBody() {
		return owner.getBody();
	}

	@Override
	public String getBodyContentType() {
		return owner.getContentType();
	}

	@Override
	public Map<String, String> getHeaders() {
		return owner.headers;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String body;
		try {
			// The charset comes from the Content-Type header, or from the owner's encoding when
			// the header names none; "text/html; charset=GBK" decodes as GBK.
			body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, owner.getEncoding()));
		} catch (UnsupportedEncodingException e) {
			// A charset name the platform does not know falls back to the platform default
			// charset.
			body = new String(response.data);
		}
		// Cache entries follow the response's cache headers, as parsed by Volley.
		return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
