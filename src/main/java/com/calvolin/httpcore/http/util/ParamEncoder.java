/*
 * Form-encodes a map as name=value pairs joined by '&'. encodeBody returns the same string as
 * bytes in the same encoding.
 */
package com.calvolin.httpcore.http.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单参数编码：name=value&name=value
 */
public class ParamEncoder {
	public static String encodeQuery(Map<String, String> params, String encoding) {
		StringBuilder sb = new StringBuilder();
		try {
			// Pairs follow the map's iteration order, so a LinkedHashMap keeps insertion order in
			// the output.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// URLEncoder writes a space as '+', and String.valueOf turns a null value into
				// "null"; {a: "x y"} gives "a=x+y".
				sb.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), encoding));
			}
		} catch (UnsupportedEncodingException e) {
			// An unknown encoding name becomes an unchecked exception rather than an empty result.
			throw new RuntimeException("Encoding not supported: " + encoding, e);
		}
		return sb.toString();
	}

	public static byte[] encodeBody(Map<String, String> params, String encoding) {
		try {
			return encodeQuery(params, encoding).getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Encoding not supported: " + encoding, e);
		}
	}
}
