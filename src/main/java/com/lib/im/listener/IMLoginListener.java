package com.lib.im.listener;

/**
 * IM 登录结果
 */
public interface IMLoginListener {

    void onLoinSuccess();

    /**
     * userSig 过期, 需要重新获取 userSig 后再登录
     */
    void onUserSigExpired();
}
