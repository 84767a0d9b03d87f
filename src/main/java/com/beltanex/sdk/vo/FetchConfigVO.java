/*
 * Parses the server configuration reply into a holder for the server time, the API, gate and SIP
 * addresses, timeouts and media settings. The field initialisers give defaults, but fromJson reads
 * every field with a get method, so a parsed object never keeps them. The defaults show only in an
 * object made with the public constructor.
 */
package com.beltanex.sdk.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchConfigVO {
    private long serverTime; //服务器时间戳
    private String apiAddress; //Api请求的地址
    private String tcpAddress; //Tcp用于分配Connector的Gate地址
    private String dtmfType; //DTMF方式
    private String sipAddress; //SIP客户端注册地址
    private String ispId; //服务商ID
    private String enableSinglePort = "N";
    private int ptime = 20;
    private int upBandWidth = 30;
    private String annexb = "N";

    private int udpProbeTimeoutValue = 2000; //UDP探测超时
    private int httpTimeoutValue = 10000; //Http请求超时
    private int sipPublishTimeoutValue = 1000; //sip发布超时

    public FetchConfigVO(){

    }

    /**
     * Returned as parsed, with no offset or unit conversion applied here.
     */
    public long getServerTime() {
        return serverTime;
    }

    public String getApiAddress() {
        return apiAddress;
    }

    public String getTcpAddress() {
        return tcpAddress;
    }

    public int getUdpProbeTimeout() {
        return udpProbeTimeoutValue;
    }

    public String getDtmfType() {
        return dtmfType;
    }

    public String getSipAddress() {
        return sipAddress;
    }

    public int getHttpTimeout() {
        return httpTimeoutValue;
    }

    public int getSipPublishTimeout() {
        return sipPublishTimeoutValue;
    }

    public String getIspId() {
        return ispId;
    }

    public String getEnableSinglePort() {
        return enableSinglePort;
    }

    public int getPtime() {
        return ptime;
    }

    public int getUpBandWidth() {
        return upBandWidth;
    }

    public String getAnnexb() {
        return annexb;
    }

    public static FetchConfigVO fromJson(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        FetchConfigVO vo = new FetchConfigVO();
        // A missing key, or a value that cannot be read as the requested type, throws
        // JSONException and discards the whole object.
        vo.serverTime = jo.getLong("serverTime");
        vo.apiAddress = jo.getString("apiAddress");
        vo.tcpAddress = jo.getString("tcpAddress");
        // The JSON key is udpProbeTimeout but the value is stored in udpProbeTimeoutValue;
        // httpTimeout and sipPublishTimeout follow the same pattern, and their getters drop the
        // suffix.
        vo.udpProbeTimeoutValue = jo.getInt("udpProbeTimeout");
        vo.dtmfType = jo.getString("dtmfType");
        vo.sipAddress = jo.getString("sipAddress");
        vo.httpTimeoutValue = jo.getInt("httpTimeout");
        vo.sipPublishTimeoutValue = jo.getInt("sipPublishTimeout");
        vo.ispId = jo.getString("ispId");
        vo.enableSinglePort = jo.getString("enableSinglePort");
        vo.ptime = jo.getInt("ptime");
        vo.upBandWidth = jo.getInt("upBandWidth");
        vo.annexb = jo.getString("annexb");
        return vo;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // String fields are wrapped in single quotes and numbers are not, so an unset string
        // prints as 'null'.
        builder.append("FetchConfigVO{")
                .append("serverTime=").append(serverTime)
                .append(", apiAddress='").append(apiAddress).append("'")
                .append(", tcpAddress='").append(tcpAddress).append("'")
                .append(", udpProbeTimeout=").append(udpProbeTimeoutValue)
                .append(", dtmfType='").append(dtmfType).append("'")
                .append(", sipAddress='").append(sipAddress).append("'")
                .append(", httpTimeout=").append(httpTimeoutValue)
                .append(", sipPublishTimeout=").append(sipPublishTimeoutValue)
                .append(", ispId='").append(ispId).append("'")
                .append(", enableSinglePort='").append(enableSinglePort).append("'")
                .append(", ptime=").append(ptime)
                .append(", upBandWidth=").append(upBandWidth)
                .append(", annexb='").append(annexb).append("'")
                .append("}");
        return builder.toString();
    }
}
