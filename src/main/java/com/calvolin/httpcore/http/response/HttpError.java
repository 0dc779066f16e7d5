/*
 * Carries a code and message for a failed request. The nested Error enum fixes the local failure
 * kinds with codes from -2 to -8 and their user-facing texts, so they fit the same code field.
 */
package com.calvolin.httpcore.http.response;

/**
 * 请求错误：服务器的错误码和信息，或下面 Error 中的本地错误
 */
public class HttpError {
	private int code;
	private String message;

	/**
	 * Leaves code 0 and message null until the setters run.
	 */
	public HttpError() {
	}

	public HttpError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public enum Error {
		TIMEOUT_ERROR(-2, "请求超时"), NO_CONNECTION_ERROR(-3, "网络连接失败"), AUTH_FAILURE_ERROR(-4, "认证失败"),
		SERVER_ERROR(-5, "服务器错误"), NETWORK_ERROR(-6, "网络错误"), RESPONSE_NULL(-7, "返回数据为空"),
		DEFUALT_ERROR(-8, "未知错误");

		private final int code;
		private final String message;

		Error(int code, String message) {
			this.code = code;
			this.message = message;
		}

		public int getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}
	}
}
