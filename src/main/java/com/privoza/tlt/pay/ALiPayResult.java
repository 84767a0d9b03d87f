/*
 * Wraps the string map returned by a payment call into three named fields, read once at
 * construction and not changed afterwards.
 */
package com.privoza.tlt.pay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果: resultStatus, result, memo
 */
public class ALiPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A key missing from the map leaves its field null, and a null map throws NullPointerException
     * on the first get.
     */
    public ALiPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Prints every field even when it is null, which shows up as the text null inside the
        // braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
