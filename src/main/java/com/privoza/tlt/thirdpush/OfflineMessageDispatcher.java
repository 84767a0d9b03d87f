/*
 * Turns the extras of a launch Intent back into an OfflineMessageBean. It returns null for missing
 * or malformed input instead of throwing.
 */
package com.privoza.tlt.thirdpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lib.utils.logger.MyLogger;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

/**
 * 解析离线推送 (及本地消息通知) 点击后带来的消息: intent 的 "ext" 里是 OfflineMessageBean 的 json
 */
public class OfflineMessageDispatcher {
    private static final String TAG = "OfflineMessageDispatcher";
    public static final String KEY_EXT = "ext";

    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        // A null intent, missing extras, an empty ext string and unparseable JSON all end in null,
        // so callers must check the result before use.
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            return null;
        }
        String ext = bundle.getString(KEY_EXT);
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        try {
            return JSON.parseObject(ext, OfflineMessageBean.class);
        } catch (Exception e) {
            // Logs the raw ext text so that a bad payload can be traced.
            MyLogger.e(TAG, "parseOfflineMessage wrong ext: " + ext);
            return null;
        }
    }
}
