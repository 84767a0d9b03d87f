/*
 * Parses a dial-back reply into a holder whose only getter is for the dial-back id; the two call
 * ids are read only by toString.
 */
package com.beltanex.sdk.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class DialBackVO {
    private String aLegCallId; //a路的CallId
    private String bLegCallId; //b路的CallId
    private String dialBackId; //回拨Id

    public DialBackVO(){
    }

    public String getDialBackId() {
        return dialBackId;
    }

    public static DialBackVO fromJson(String json) throws JSONException {
        DialBackVO vo = new DialBackVO();
        JSONObject jo = new JSONObject(json);
        // optString yields an empty string when a leg id is missing, while dialBackId below is
        // required and throws JSONException if absent.
        vo.aLegCallId = jo.optString("aLegCallId");
        vo.bLegCallId = jo.optString("bLegCallId");
        vo.dialBackId = jo.getString("dialBackId");
        return vo;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DialBackVO[")
                .append("aLegCallId=").append(aLegCallId)
                .append(", bLegCallId=").append(bLegCallId)
                .append(", dialBackId=").append(dialBackId)
                .append("]");
        return builder.toString();
    }
}
