/*
 * Handles the JSON payload of a tapped push message. When its "action" field is "web" and a
 * non-empty "url" is present, the URL opens in DsWebViewActivity. Any other action, or a payload
 * with no action, does nothing.
 */
package com.privoza.tlt.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.ui.activity.DsWebViewActivity;

public class PushClickUtils {

    private static final String KEY_ACTION = "action";

    private static final String ACTION_WEB = "web";

    private static final String WEB_URL = "url";

    /**
     * 跳转页面
     *
     * @param data
     */
    public static final void click(Context context, JSONObject data) {
        try {
            if (data.containsKey(KEY_ACTION)) {
                String action = data.getString(KEY_ACTION);
                // A switch on a null string throws, so a null action ends in the catch block
                // below.
                switch (action) {
                    case ACTION_WEB:
                        // An absent or empty url returns here, so no web view opens.
                        if (TextUtils.isEmpty(data.getString(WEB_URL))) {
                            return;
                        }
                        DsWebViewActivity.startWebView(context, data.getString(WEB_URL));
                        break;
                }

            }
        } catch (Exception e) {
            // Every exception is only logged, including one from a null data object.
            MyLogger.e("PushClickUtils", "error:" + e.getMessage());
        }
    }

}
