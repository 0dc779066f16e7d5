/*
 * Treats null, empty and whitespace-only responses alike; for example, "  \n" counts as empty.
 */
package com.calvolin.httpcore.http.util;

public class NullResponseChecker {
	public static boolean isEmpty(String response) {
		return response == null || response.trim().length() == 0;
	}
}
