/*
 * Holds each push vendor's credentials and the Tencent IM business IDs that ThirdPushTokenMgr
 * passes into the offline-push config. Xiaomi and Huawei each also have a test ID, which is chosen
 * instead when the app runs in debug mode. Of these fields, the shown code reads only the business
 * IDs.
 */
package com.privoza.tlt.thirdpush;

/**
 * Every member is a compile-time constant, so readers inline the value at build time and must be
 * rebuilt after it changes.
 */
public class ThirdPushConstants {
    //友盟appkey
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    //友盟secret
    public static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    //小米推送appid
    public static final String XM_PUSH_APPID = "YOUR_XM_PUSH_APPID";
    //小米推送appkey
    public static final String XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY";
    //小米推送在腾讯IM的businessID
    public static final long XM_PUSH_BUZID = 10995L;
    //小米推送在腾讯IM的businessID for 测试签名
    public static final long TEST_XM_PUSH_BUZID = 19599L;

    //华为推送appid
    public static final String HW_PUSH_APPID = "YOUR_HW_PUSH_APPID";
    //华为推送在腾讯IM的businessID
    public static final long HW_PUSH_BUZID = 11143L;
    //华为推送在腾讯IM的businessID for 测试签名
    public static final long TEST_HW_PUSH_BUZID = 19600L;

    //魅族推送APPID
    public static final String MZ_PUSH_APPID = "";
    //魅族推送APPKEY
    public static final String MZ_PUSH_APPKEY = "";
    //魅族推送在腾讯IM的businessID
    public static final long MZ_PUSH_BUZID = 0L;

    //OPPO推送在腾讯IM的businessID
    public static final long OPPO_PUSH_BUZID = 22954L;
    //OPPO推送
    public static final String OPPO_PUSH_APPSECRET = "YOUR_OPPO_PUSH_APPSECRET";
    /**
     * No shown code reads the OPPO key or app ID, and the OPPO branch of prepareThirdPushToken
     * fetches no token.
     */
    public static final String OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APPKEY";
    public static final String OPPO_PUSH_APPID = "YOUR_OPPO_PUSH_APPID";

    //vivo推送在腾讯IM的businessID
    public static final long VIVO_PUSH_BUZID = 22953L;
    //vivo推送APPKEY
    public static final String VIVO_PUSH_APPKEY = "YOUR_VIVO_PUSH_APPKEY";
    /**
     * The vivo token comes from PushClient's regId; only VIVO_PUSH_BUZID goes into the IM config.
     */
    public static final String VIVO_PUSH_APPID = "YOUR_VIVO_PUSH_APPID";

    //Google FCM 推送在腾讯IM的businessID
    public static final long GOOGLE_FCM_PUSH_BUZID = 0L;

}
