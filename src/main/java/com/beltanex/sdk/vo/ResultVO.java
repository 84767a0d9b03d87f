/*
 * Wraps a reply envelope made of an integer result code, a message and a result kept as a raw
 * string; isSuccess is the only view of the code.
 */
package com.beltanex.sdk.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultVO {
    private int resultCode; // 0成功非0失败
    private String resultMsg;
    private String result;

    public ResultVO() {
        // Starting at -1 means an object built without data reports isSuccess as false.
        this.resultCode = -1;
    }

    public ResultVO(int resultCode, String resultMsg, String result){
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.result = result;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getResult() {
        return result;
    }

    public boolean isSuccess() {
        // Only a code of exactly 0 counts as success; -1 from the no-arg constructor and any other
        // value count as failure.
        return resultCode == 0;
    }

    public static ResultVO fromJson(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        // All three keys are required, and a missing one throws JSONException before the object is
        // built.
        int resultCode = jo.getInt("resultCode");
        String resultMsg = jo.getString("resultMsg");
        String result = jo.getString("result");
        return new ResultVO(resultCode, resultMsg, result);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ResultVO[")
                .append("resultCode=").append(resultCode)
                .append(", resultMsg=").append(resultMsg)
                .append(", result=").append(result)
                .append("]");
        return builder.toString();
    }
}
