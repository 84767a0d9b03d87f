/*
 * Holds an HTTP status code and a body that is decoded once into text when it is set. getJson
 * hands that text to ResultVO for parsing.
 */
package com.beltanex.sdk.http;

import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.vo.ResultVO;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * HTTP 响应封装类
 * 包含响应状态码和响应体
 */
public class HttpResponse {

    private int responseCode;
    private String responseBody;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /** 设置响应体 */
    public void setBody(byte[] responseBody) {
        this.responseBody = decodeBody(responseBody);
    }

    /** 获取解析后的 JSON 响应 */
    public ResultVO getJson() throws JSONException {
        return ResultVO.fromJson(responseBody);
    }

    private String decodeBody(byte[] responseBody) {
        String s = null;
        try {
            // A null byte array leaves the body null, and getJson passes that on unchanged.
            if (responseBody == null) {
                s = null;
            } else {
                s = new String(responseBody, "UTF-8");
            }
            if (s != null) {
                // remove unicode BOM.
                if (s.startsWith("\uFEFF")) {
                    // A leading U+FEFF byte-order mark is dropped so the text starts at the first
                    // JSON character.
                    s = s.substring(1);
                }
            }
        } catch (UnsupportedEncodingException e) {
            FyLog.warnWithCause(e.getMessage(), e);
            // Java always supports UTF-8, so this fallback to an empty body is not expected to
            // run.
            s = "";
        }
        return s;
    }


    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("responseCode="+responseCode);
        sb.append(", responseBody="+responseBody);
        sb.append("]");
        return sb.toString();
    }
}
