/*
 * Only these four verbs are mapped; PUT and PATCH have no entry.
 */
package com.calvolin.httpcore.http.response;

import com.android.volley.Request;

/**
 * 请求方式，getId() 即 Volley 的 Request.Method
 */
public enum HttpMethod {
	GET(Request.Method.GET), POST(Request.Method.POST), HEAD(Request.Method.HEAD), DELETE(Request.Method.DELETE);

	private final int id;

	HttpMethod(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
