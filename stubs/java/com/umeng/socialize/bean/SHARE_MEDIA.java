package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's SHARE_MEDIA: the platforms the app offers, each with the package of
 * the app that receives a share (null where the system's SMS or mail app takes it).
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    SMS(null),
    EMAIL(null),
    LINE("jp.naver.line.android"),
    ALIPAY("com.eg.android.AlipayGphone"),
    FACEBOOK("com.facebook.katana");

    private final String mAppPackage;

    SHARE_MEDIA(String appPackage) {
        mAppPackage = appPackage;
    }

    /**
     * Package of the platform's app, or null for SMS and EMAIL.
     */
    public String getAppPackage() {
        return mAppPackage;
    }
}
