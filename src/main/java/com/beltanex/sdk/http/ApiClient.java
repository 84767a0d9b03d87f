/*
 * Adds the authentication and client-description parameters to a request and sends it as a POST
 * through a new HttpClient.
 */
package com.beltanex.sdk.http;

import android.os.Build;

import com.beltanex.sdk.FYRtcEngine;
import com.beltanex.sdk.call.Config2;
import com.beltanex.sdk.call.NetworkUtils2;

/**
 * API 请求客户端
 * 添加签名参数并发送 HTTP 请求
 */
public class ApiClient {

    /**
     * Built once when the class loads, in the form manufacturer;model;device;release;SDK level.
     */
    public static final String clientInfo = Build.MANUFACTURER + ";"
            + Build.MODEL + ";" + Build.DEVICE + ";"
            + Build.VERSION.RELEASE + ";" + Build.VERSION.SDK_INT;

    /**
     * 发送签名请求
     * 添加 appId、signature、curTime 等认证参数
     */
    public static HttpResponse sendSignedRequest(HttpRequest request) throws Exception {

        HttpClient client = new HttpClient();

        // 添加认证参数
        request.addParam("appId", Config2.appId);
        // addParam puts into a map, so any value the caller already set under one of these names
        // is replaced.
        request.addParam("signature", NetworkUtils2.getDeviceIdHash());
        request.addParam("curTime", NetworkUtils2.currentTimeWithOffset());
        request.addParam("clientType", "android");
        request.addParam("clientInfo", clientInfo);
        request.addParam("clientVersion", FYRtcEngine.getVersion());
        // getTimeout later raises any value below 1000 ms to 1000.
        request.setTimeout(Config2.connectTimeout);

        // 执行请求
        return client.execute(request);
    }
}
