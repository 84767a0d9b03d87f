/*
 * Holds an older response envelope: result code, message and a result kept as a string. Callers
 * parse that string themselves.
 */
package com.privoza.tlt.model;

/**
 * 旧接口的统一返回 {resultCode, resultMsg, result}, result 以 JSON 文本读取
 */
public class ResultModel {
    private int resultCode;
    private String resultMsg;
    /**
     * Stays a String, so nested data is not turned into objects here.
     */
    private String result;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
