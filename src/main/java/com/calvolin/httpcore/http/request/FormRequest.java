/*
 * Builds a form-style request. For GET, HEAD and DELETE its added parameters go into the query
 * string, and for any other method they go into an encoded body. Both paths use ParamEncoder with
 * the request's encoding.
 */
package com.calvolin.httpcore.http.request;

import com.calvolin.httpcore.http.HttpCallback;
import com.calvolin.httpcore.http.util.ParamEncoder;
import com.calvolin.httpcore.http.response.HttpMethod;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FormRequest extends BaseRequest {

	private Map<String, String> formParams = new HashMap<String, String>();

	public FormRequest(String url, HttpMethod method,
			HashMap<String, String> headers, HttpCallback callback) {
		super(url, method, headers, callback);
	}

	@Override
	public final byte[] getBody() {
		Map<String, String> params = getEffectiveParams();
		// Null, meaning no body, when there are no parameters or when they already went into the
		// URL.
		if (params != null && params.size() > 0 && !paramsInUrl()) {
			return ParamEncoder.encodeBody(params, getEncoding());
		}
		return null;
	}

	private Map<String, String> getEffectiveParams() {
		if (paramsInUrl()) {
			return Collections.emptyMap();
		}
		return formParams;
	}

	public final void addParam(String name, String value) {
		formParams.put(name, value);
	}
	
	@Override
	public final String getUrl() {
		if (paramsInUrl()) {
			// Uses & when the URL already has a query string, and ? otherwise. url itself is left
			// as given, so each call builds the same URL.
			String fullUrl = url;
			if (fullUrl.contains("?")) {
				fullUrl += "&";
			} else {
				fullUrl += "?";
			}

			fullUrl += ParamEncoder.encodeQuery(formParams, getEncoding());

			return fullUrl;
		}

		return url;
	}

	/**
	 * With no parameters this is false for every method, so getUrl returns url unchanged. For
	 * example, GET to /a with one param gives /a? followed by encodeQuery's output.
	 */
	private boolean paramsInUrl() {
		return formParams.size() > 0
				&& (getMethod() == HttpMethod.GET
						|| getMethod() == HttpMethod.HEAD || getMethod() == HttpMethod.DELETE);
	}
}
