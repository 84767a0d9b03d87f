package com.beltanex.sdk.call;

import android.content.Context;

import com.beltanex.sdk.vo.FetchConfigVO;

/**
 * 全局配置类
 * 保存 SDK 配置参数的默认值和运行时值
 */
public class Config2 {

    // ==================== 运行时配置 ====================
    /** 应用 ID */
    public static String appId;
    /** 应用令牌，请求签名用 */
    public static String accessKey;
    public static String apiUrl;
    public static String tcpAddress;
    public static String outgoingCallee;
    public static String sipAddress;
    /** SIP 传输方式：udp、tcp 或 tls */
    public static String sipTransport = "udp";
    /** 云端时间偏移量（服务器时间 - 本地时间） */
    public static long timeOffset;

    public static int udpProbeTimeout = 2000;
    /** DTMF 方式 */
    public static String dtmfType = "info";
    /** HTTP 请求超时时间，单位毫秒 */
    public static int connectTimeout = 10000;
    /** 媒体流地址筛选超时时间，单位毫秒 */
    public static int filterTimeout = 1000;
    /** 服务商 ID */
    public static String ispId = "8601";
    public static boolean enableSinglePort;
    public static int ptime = 20;
    public static int upBandWidth = 30;
    public static boolean enableAnnexb;
    /** 网络类型 */
    public static int networkType = -1;
    /** 初始化标记 */
    public static boolean initialized;

    public static String userId;
    public static String callId;
    public static String tcpPwd;
    public static String token;
    public static long sipOnlineTime;
    public static String callee;
    public static String tcpUserId;
    public static String channelId;
    public static String pubDomain;
    public static volatile boolean ready;

    /**
     * 从 fetch 请求返回数据应用到全局配置
     * 更新时间偏移等配置参数
     *
     * @param context Android 上下文
     * @param fc 配置信息 VO
     */
    public static void apply(Context context, FetchConfigVO fc) {
        // 获取云端，本地时间差
        timeOffset = fc.getServerTime() - System.currentTimeMillis();
        // The timeOffset above is server time minus local time in ms; a server 1500 ms ahead gives
        // +1500.
        apiUrl = fc.getApiAddress();
        tcpAddress = fc.getTcpAddress();
        udpProbeTimeout = fc.getUdpProbeTimeout();
        dtmfType = fc.getDtmfType();
        sipAddress = fc.getSipAddress();
        // Replaces the 10000 ms default; HttpRequest still raises anything under 1000 ms to 1000.
        connectTimeout = fc.getHttpTimeout();
        filterTimeout = fc.getSipPublishTimeout();
        ispId = fc.getIspId();
        // True only for exactly "Y"; null, "y" or any other value gives false. The same rule
        // applies to enableAnnexb.
        enableSinglePort = "Y".equals(fc.getEnableSinglePort());
        ptime = fc.getPtime();
        upBandWidth = fc.getUpBandWidth();
        enableAnnexb = "Y".equals(fc.getAnnexb());
        networkType = NetworkUtils2.getNetworkType(context);
        // Set after every other field has been assigned.
        initialized = true;
    }
}
