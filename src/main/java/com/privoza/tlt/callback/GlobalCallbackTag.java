package com.privoza.tlt.callback;

/*
 * 区分事件 - 枚举
 * */
public enum GlobalCallbackTag implements BaseCallBackTag {

    /**
     * Each constant is a CallbackManager key and holds at most one callback.
     */
    WX_QUICK_LOGIN, //微信登录
    CHOOSE_AREA, //选择地区
    REFRESH_TOKEN, //刷新token
    SEND_SMS_CODE, //发送短信
    LOGIN_SUCCESS, //登录成功
    FOLLOW_USER, //关注用户
    CHECK_VERSION, //检查版本

}
