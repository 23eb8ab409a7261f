package com.brirotra.hzj.alipay;

/**
 * The result string Alipay's PayTask.pay returns, of the form
 * resultStatus={9000};memo={...};result={...}. resultStatus "9000" means paid, "8000" that the
 * payment is still being confirmed; anything else means not paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
    }

    /**
     * The text between the braces of key={...}, or null when the raw string lacks the key.
     */
    private static String valueOf(String rawResult, String key) {
        if (rawResult == null) {
            return null;
        }
        String prefix = key + "={";
        int start = rawResult.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = rawResult.indexOf('}', start);
        if (end < 0) {
            return null;
        }
        return rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
