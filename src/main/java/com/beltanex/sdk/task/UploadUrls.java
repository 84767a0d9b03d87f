package com.beltanex.sdk.task;

import com.beltanex.sdk.call.Config2;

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
     * Fixed host, not built from Config2.apiUrl, so it can be called before any config exists.
     */
    static String fetchConfigUrl() {
        return "https://a.rtc-sdk.example/v1/fetchConfig";
    }
}
