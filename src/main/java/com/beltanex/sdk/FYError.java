package com.beltanex.sdk;

/**
 * An error reported through FYRtcEventHandler.onError. code is one of FYErrorCode, msg tells the
 * reason and data names what the error is about (the member id of a failed channel event), or is
 * null.
 */
public class FYError {
    public int code;
    public String msg;
    public String data;

    public FYError(int code, String msg) {
        this(code, msg, null);
    }

    public FYError(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    @Override
    public String toString() {
        return "FYError[code=" + code + ", msg=" + msg + ", data=" + data + "]";
    }
}
