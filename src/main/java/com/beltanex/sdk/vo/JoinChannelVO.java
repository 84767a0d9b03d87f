/*
 * Parses a join-channel reply with caller VOS credentials, a call id, a callee and TCP credentials
 * into a holder read through getters; the public constructor leaves every field null.
 */
package com.beltanex.sdk.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinChannelVO {
    private String callerVosUserId; //主叫VOS用户Id
    private String callerVosUserPwd; //主叫VOS用户密码
    private String callId; //呼叫Id
    private String callee; //被叫
    private String tcpUserId; //Tcp的用户Id
    private String tcpPwd; //Tcp的密码

    public JoinChannelVO(){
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

    public String getTcpUserId() {
        return tcpUserId;
    }

    public String getTcpPwd() {
        return tcpPwd;
    }

    public static JoinChannelVO fromJson(String json) throws JSONException {
        JoinChannelVO vo = new JoinChannelVO();
        JSONObject jo = new JSONObject(json);
        // All six keys are required; the first one missing makes getString throw JSONException,
        // and nothing is returned.
        vo.callerVosUserId = jo.getString("callerVosUserId");
        vo.callerVosUserPwd = jo.getString("callerVosUserPwd");
        vo.callId = jo.getString("callId");
        vo.callee = jo.getString("callee");
        vo.tcpUserId = jo.getString("tcpUserId");
        vo.tcpPwd = jo.getString("tcpPwd");
        return vo;
    }

    @Override
    public String toString() {
        // Built by string concatenation rather than a StringBuilder, with each value in single
        // quotes, so unset fields print as 'null'.
        return "JoinChannelVO{" +
                "callerVosUserId='" + callerVosUserId + '\'' +
                ", callerVosUserPwd='" + callerVosUserPwd + '\'' +
                ", callId='" + callId + '\'' +
                ", callee='" + callee + '\'' +
                ", tcpUserId='" + tcpUserId + '\'' +
                ", tcpPwd='" + tcpPwd + '\'' +
                '}';
    }
}
