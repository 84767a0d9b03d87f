/*
 * Sends alias set and delete requests to JPushInterface through a shared singleton. handleAction
 * acts on a TagAliasBean, and the caller supplies the sequence number that goes with each request.
 */
package com.privoza.tlt.utils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush 别名设置
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "TagAliasOperatorHelper";

    /**
     * 请求序号, 调用方每次请求前自增
     */
    public static int sequence = 1;

    /**
     * 设置别名
     */
    public static final int ACTION_SET = 2;
    /**
     * 删除别名
     */
    public static final int ACTION_DELETE = 3;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The sequence argument, not the static field, is what reaches JPush.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // Null beans and beans not flagged as alias actions are ignored with a warning.
        if (tagAliasBean == null || !tagAliasBean.isAliasAction) {
            Log.w(TAG, "handleAction: no alias action");
            return;
        }
        switch (tagAliasBean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                // Delete takes no alias, so the bean's alias is not read on this path.
                JPushInterface.deleteAlias(context, sequence);
                break;
            default:
                // Any other action value is only logged, and nothing is sent.
                Log.w(TAG, "unsupport alias action type: " + tagAliasBean.action);
                break;
        }
    }

    public static class TagAliasBean {
        public int action;
        public boolean isAliasAction;
        public String alias;

        @Override
        public String toString() {
            return "TagAliasBean{action=" + action + ", alias=" + alias + ", isAliasAction=" + isAliasAction + "}";
        }
    }
}
