package com.beltanex.sdk.task;

import com.beltanex.sdk.call.Config2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Every URL but fetchConfigUrl is built from Config2.apiUrl, so those are only valid after config
 * has been fetched.
 */
class UploadUrls {
    private static String baseUrl() {
        return "https://" + Config2.apiUrl;
    }

    static String dialPeerUrl() {
        return baseUrl() + "/v1/dialPeer";
    }

    static String dialPstnUrl() {
        return baseUrl() + "/v1/dialPstn";
    }

    static String dialBackUrl() {
        return baseUrl() + "/v1/dialBack";
    }

    static String calleePrepareUrl() {
        return baseUrl() + "/v1/calleePrepare";
    }

    static String joinChannelUrl() {
        return baseUrl() + "/v1/channel/join";
    }

    static String muteChannelUrl() {
        return baseUrl() + "/v1/channel/mute";
    }

    static String monitorChannelUrl() {
        return baseUrl() + "/v1/channel/monitor";
    }

    static String hangupChannelUrl() {
        return baseUrl() + "/v1/channel/hangup";
    }

    static String uploadLogUrl() {
        return baseUrl() + "/v1/uploadLog";
    }

    /**
     * Fixed host, not built from Config2.apiUrl, so it can be called before any config exists. A
     * setting points it at another host and port: voipstub/voip.properties on the class path (host,
     * apiPort), where a system property of the same name wins.
     */
    static String fetchConfigUrl() throws IOException {
        Properties setting = new Properties();
        InputStream in = UploadUrls.class.getClassLoader().getResourceAsStream("voipstub/voip.properties");
        if (in != null) {
            try {
                setting.load(in);
            } finally {
                in.close();
            }
        }
        String host = System.getProperty("host", setting.getProperty("host"));
        String port = System.getProperty("apiPort", setting.getProperty("apiPort"));
        if (host == null || port == null) {
            return "https://a.rtc-sdk.example/v1/fetchConfig";
        }
        return "https://" + host.trim() + ":" + port.trim() + "/v1/fetchConfig";
    }
}
