/*
 * Holds a response envelope: an int code, a message and a payload typed as Object. Four
 * constructors cover nothing, the code only, the code with a message, and all three. Fields left
 * out stay 0 or null.
 */
package com.privoza.tlt.model;

/**
 * 新接口的统一返回 {code, msg, data}
 * data 由 fastjson 解析, 是 JSONObject / JSONArray 或基本类型, toString() 即 JSON
 */
public class ResponseModel {
    private int code;
    private String msg;
    /**
     * Typed as Object so any payload fits. Callers must check its type or cast it before use.
     */
    private Object data;

    public ResponseModel() {
    }

    public ResponseModel(int code) {
        this.code = code;
    }

    public ResponseModel(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public ResponseModel(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
