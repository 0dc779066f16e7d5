/*
 * Builds request URLs by appending UTF-8 form-encoded parameters.
 */
package com.calvolin.gamesdk.util;

import com.calvolin.httpcore.http.util.ParamEncoder;

import java.util.Map;

public final class UrlUtils {

    /**
     * 把参数编码后接到 url 上：已有查询串用 &，否则用 ?。
     */
    public static String appendParams(String url, Map<String, String> params) {
        // Checks only for any '?', so "a?x=1" with {y: 2} becomes "a?x=1&y=2".
        return url + (url.contains("?") ? "&" : "?") + ParamEncoder.encodeQuery(params, "UTF-8");
    }
}
