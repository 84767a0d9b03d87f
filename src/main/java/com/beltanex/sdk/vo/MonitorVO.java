/*
 * Parses a TCP user id and password from JSON into a holder read through getters.
 */
package com.beltanex.sdk.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorVO {
    private String tcpPwd; //Tcp的密码
    private String tcpUserId; //Tcp的用户Id

    public MonitorVO(){
    }

    public String getTcpPwd() {
        return tcpPwd;
    }

    public String getTcpUserId() {
        return tcpUserId;
    }

    public static MonitorVO fromJson(String json) throws JSONException {
        MonitorVO vo = new MonitorVO();
        JSONObject jo = new JSONObject(json);
        // Both keys are required, and getString throws JSONException if either is missing; the
        // password is read before the user id.
        vo.tcpPwd = jo.getString("tcpPwd");
        vo.tcpUserId = jo.getString("tcpUserId");
        return vo;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MonitorVO{")
                .append("tcpPwd='").append(tcpPwd).append('\'')
                .append(", tcpUserId='").append(tcpUserId).append('\'')
                .append("}");
        return builder.toString();
    }
}
