package com.huawei.hms.common;

/**
 * Stand-in for HMS Core's ApiException: a failed HMS call with its status code.
 */
public class ApiException extends Exception {
    private final int mStatusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
