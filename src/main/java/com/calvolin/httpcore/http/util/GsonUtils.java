/*
 * One shared default Gson, created once and reused for every conversion, since Gson instances are
 * thread-safe.
 */
package com.calvolin.httpcore.http.util;

import com.google.gson.Gson;

/**
 * Json 与对象互转
 */
public class GsonUtils {
	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}
}
