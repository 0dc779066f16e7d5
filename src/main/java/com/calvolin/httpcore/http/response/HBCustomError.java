/*
 * Gson target for the error payload. Fields are filled by reflection, so code and message must
 * keep the JSON key names under data.
 */
package com.calvolin.httpcore.http.response;

/**
 * "ret":2 的返回：{"ret":2,"data":{"code":N,"message":"…"}}
 */
public class HBCustomError {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private int code;
		private String message;

		public int getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}
	}
}
