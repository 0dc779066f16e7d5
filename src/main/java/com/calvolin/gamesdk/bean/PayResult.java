/*
 * Splits a raw result string on ";" and keeps only the resultStatus and result values. Other keys,
 * such as memo, are ignored, and both fields stay null for null input.
 */
package com.calvolin.gamesdk.bean;

/**
 * 支付宝返回的结果串，形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus=")) {
                resultStatus = valueOf(param);
            } else if (param.startsWith("result=")) {
                result = valueOf(param);
            }
        }
    }

    /**
     * Example: for "resultStatus={9000}", "={" is at 12, so the value starts at 14 and ends at the
     * last "}" at 18, giving "9000". A value not wrapped in braces makes substring throw.
     */
    private static String valueOf(String param) {
        return param.substring(param.indexOf("={") + 2, param.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
