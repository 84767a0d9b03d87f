/*
 * Plain holder for an error code and a message; an unset code reads as 0 and an unset message as
 * null.
 */
package com.privoza.tlt.model.toutiao;

/**
 * 旧问答接口的返回 {err_code, err_msg}
 */
public class Result {
    private int err_code;
    private String err_msg;

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
