package com.tencent.qcloud.ugckit.utils;

import android.util.Log;

/**
 * Stand-in for UGCKit's LogReport. The real one reports to Tencent's log service, which is not
 * reached here; reports go to the Android log.
 */
public class LogReport {
    private static final LogReport sInstance = new LogReport();

    public static LogReport getInstance() {
        return sInstance;
    }

    public void reportVodPlayFail(int errorCode) {
        Log.w("LogReport", "vod play failed, event " + errorCode);
    }
}
