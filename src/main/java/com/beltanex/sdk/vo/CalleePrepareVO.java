/*
 * Parses a JSON object holding a SIP online time, VOS user credentials and TCP credentials into a
 * holder read through getters; fromJson is the only way to fill it, and the public constructor
 * leaves every field null or zero.
 */
package com.beltanex.sdk.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class CalleePrepareVO {
    private long sipOnlineTime;  //sip在线等待时间
    private String vosUserId;  //VOS用户ID
    private String vosUserPwd;  //VOS用户密码
    private String tcpUserId;  //Tcp的用户Id
    private String tcpPwd;  //Tcp的密码

    public CalleePrepareVO(){
    }

    public long getSipOnlineTime() {
        return sipOnlineTime;
    }

    public String getVosUserId() {
        return vosUserId;
    }

    public String getVosUserPwd() {
        return vosUserPwd;
    }

    public String getTcpUserId() {
        return tcpUserId;
    }

    public String getTcpPwd() {
        return tcpPwd;
    }

    /**
     * Every key is read with a get method, so a missing key throws JSONException and no partly
     * filled object is returned.
     */
    public static CalleePrepareVO fromJson(String json) throws JSONException {
        CalleePrepareVO vo = new CalleePrepareVO();
        JSONObject jo = new JSONObject(json);
        vo.sipOnlineTime = jo.getLong("sipOnlineTime");
        vo.vosUserId = jo.getString("vosUserId");
        vo.vosUserPwd = jo.getString("vosUserPwd");
        vo.tcpUserId = jo.getString("tcpUserId");
        vo.tcpPwd = jo.getString("tcpPwd");
        return vo;
    }

    @Override
    public String toString() {
        // Fields that were never set print as null.
        StringBuilder builder = new StringBuilder();
        builder.append("CalleePrepareVO[")
                .append("sipOnlineTime=").append(sipOnlineTime)
                .append(", vosUserId=").append(vosUserId)
                .append(", vosUserPwd=").append(vosUserPwd)
                .append(", tcpUserId=").append(tcpUserId)
                .append(", tcpPwd=").append(tcpPwd)
                .append("]");
        return builder.toString();
    }
}
