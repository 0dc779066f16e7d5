/*
 * Holds one process-wide Volley queue, numbers each BaseRequest as it is queued, and cancels all
 * of them together through BaseRequest.TAG.
 */
package com.calvolin.httpcore.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calvolin.httpcore.http.request.BaseRequest;

public class RequestManager {
	private String tag = RequestManager.class.getName();
	private static RequestManager mInstance = null;
	private Context mContext = null;
	private RequestQueue mRequestQueue = null;
	private int mRequestId = 256;

	private RequestManager(Context context) {
		this.mContext = context;
		this.mRequestQueue = Volley.newRequestQueue(mContext);
	}

	/**
	 * Only the first call's context builds the queue, and later contexts are ignored. peekInstance
	 * returns null until this has run once.
	 */
	public static RequestManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RequestManager(context);
		}

		return mInstance;
	}

	public static RequestManager peekInstance() {
		return mInstance;
	}

	/**
	 * 添加请求到队列中，返回请求id
	 * 
	 * @param request
	 *            请求
	 * @return 请求id
	 */
	public final int addRequest(BaseRequest request) {
		if (request == null) {
			return -1;
		}
		// Pre-increment from 256, so the first id is 257. The id is set, and the callback told of
		// it, before the request enters the queue.
		int reqId = ++mRequestId;
		request.setRequestId(reqId);
		mRequestQueue.add(request.getRequest());
		return reqId;
	}

	public final void cancelAll() {
		mRequestQueue.cancelAll(BaseRequest.TAG);
	}
}
