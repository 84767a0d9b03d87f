/*
 * Parses caller VOS credentials, a call id and a callee from JSON into a holder read through
 * getters; the public constructor leaves every field null.
 */
package com.beltanex.sdk.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class DialPeerVO {
    private String callerVosUserId;  //主叫VOS用户Id
    private String callerVosUserPwd;  //主叫VOS用户密码
    private String callId;  //呼叫Id
    private String callee;  //被叫

    public DialPeerVO(){
    }

    public String getCallerVosUserId() {
        return callerVosUserId;
    }

    public String getCallerVosUserPwd() {
        return callerVosUserPwd;
    }

    public String getCallId() {
        return callId;
    }

    public String getCallee() {
        return callee;
    }

    public static DialPeerVO fromJson(String json) throws JSONException {
        DialPeerVO vo = new DialPeerVO();
        JSONObject jo = new JSONObject(json);
        // All four keys are required: getString throws JSONException on the first one missing, so
        // no half-filled object is returned.
        vo.callerVosUserId = jo.getString("callerVosUserId");
        vo.callerVosUserPwd = jo.getString("callerVosUserPwd");
        vo.callId = jo.getString("callId");
        vo.callee = jo.getString("callee");
        return vo;
    }

    @Override
    public String toString() {
        // Values appear in field order, and unset fields print as null.
        StringBuilder builder = new StringBuilder();
        builder.append("DialPeerVO[")
                .append("callerVosUserId=").append(callerVosUserId)
                .append(", callerVosUserPwd=").append(callerVosUserPwd)
                .append(", callId=").append(callId)
                .append(", callee=").append(callee)
                .append("]");
        return builder.toString();
    }
}
