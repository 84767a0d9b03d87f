package com.tencent.qcloud.ugckit.module.record;

/**
 * Stand-in for UGCKit's UGCKitRecordConfig: shortest and longest recording, in milliseconds.
 */
public class UGCKitRecordConfig {
    private static final UGCKitRecordConfig sInstance = new UGCKitRecordConfig();

    public int mMinDuration = 2 * 1000;
    public int mMaxDuration = 16 * 1000;

    public static UGCKitRecordConfig getInstance() {
        return sInstance;
    }
}
