/*
 * Takes a Volley response string and reports it to the owning request: onError for an empty reply
 * or one marked as failed, otherwise onSuccess with the raw text or a Gson-parsed object. It reads
 * the owner's package-private callback and responseClass directly, and always releases the owner's
 * Volley objects when done.
 */
package com.calvolin.httpcore.http.request;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.calvolin.httpcore.http.util.GsonUtils;
import com.calvolin.httpcore.http.util.NullResponseChecker;
import com.calvolin.httpcore.http.response.HBCustomError;
import com.calvolin.httpcore.http.response.HttpError;

final class ResponseListener implements Response.Listener<String> {
	final BaseRequest owner;

	ResponseListener(BaseRequest baseRequest) {
		this.owner = baseRequest;
	}

	@Override
	public final void onResponse(String response) {
		Log.d(BaseRequest.TAG, "reqsponse response " + response);
		try {

			// 分支情况
			// 1 返回结果为空
			// 2 有错误码的情况下
			// 3 没有错误码的情况下 需要解析
			if (NullResponseChecker.isEmpty(response)) {
				HttpError httpError = new HttpError(
						HttpError.Error.RESPONSE_NULL.getCode(),
						HttpError.Error.RESPONSE_NULL.getMessage());
				owner.callback.onError(httpError);
			} else if(response.contains("\"ret\":2")){
				Log.d(BaseRequest.TAG, "reqsponse fail:" + response);
				HBCustomError errorResponse = null;
				try {
					errorResponse = GsonUtils.fromJson(response,
							HBCustomError.class);
					HttpError httpError = new HttpError();
					httpError.setCode(errorResponse.getData().getCode());
					httpError.setMessage(errorResponse.getData()
							.getMessage());
					owner.callback.onError(httpError);
				} catch (JsonSyntaxException e) {
					HttpError httpError = new HttpError(-1,"数据解析错误");
					owner.callback.onError(httpError);
				}
			
			} else {
				Log.d(BaseRequest.TAG, "reqsponse succ " + response);
				if (owner.responseClass == null) {
					owner.callback.onSuccess(response);
				} else {
					// If the body does not fit responseClass, the JsonSyntaxException goes to the
					// outer catch, which tries to read it as an error answer.
					owner.callback.onSuccess((GsonUtils.fromJson(response,
							owner.responseClass)));
				}
			}

		} catch (JsonSyntaxException e) {
			// Read as an error answer: one without its "data" object ends in -1, like one that
			// does not parse.
			Log.d(BaseRequest.TAG, "reqsponse fail:" + response);
			HBCustomError errorResponse = null;
			try {
				errorResponse = GsonUtils.fromJson(response,
						HBCustomError.class);
				HttpError httpError = new HttpError();
				httpError.setCode(errorResponse.getData().getCode());
				httpError.setMessage(errorResponse.getData()
						.getMessage());
				owner.callback.onError(httpError);
			} catch (JsonSyntaxException | NullPointerException ne) {
				HttpError httpError = new HttpError(-1,"数据解析错误");
				owner.callback.onError(httpError);
			}

		} finally {
			// Runs after every outcome, thrown exceptions included, so the owner can build a new
			// request if it is queued again.
			owner.release();// 清空监听器
		}
	}
}
