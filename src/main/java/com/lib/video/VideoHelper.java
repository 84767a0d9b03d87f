/*
 * Returns the application Context held by utilcode's Utils; the private constructor blocks
 * instances.
 */
package com.lib.video;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * 视频模块的全局入口: 提供应用 Context
 */
public class VideoHelper {

    private VideoHelper() {
    }

    public static Context getAppContext() {
        return Utils.getApp().getApplicationContext();
    }
}
