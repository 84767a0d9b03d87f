package com.tencent.qcloud.ugckit.module.record;

import com.tencent.ugc.TXUGCRecord;

/**
 * Stand-in for UGCKit's VideoRecordSDK: holds the recorder while a recorder view is started.
 */
public class VideoRecordSDK {
    private static final VideoRecordSDK sInstance = new VideoRecordSDK();

    private TXUGCRecord mRecorder;

    public static VideoRecordSDK getInstance() {
        return sInstance;
    }

    /**
     * Null until a recorder view started.
     */
    public TXUGCRecord getRecorder() {
        return mRecorder;
    }

    public void initRecorder() {
        if (mRecorder == null) {
            mRecorder = new TXUGCRecord();
        }
    }

    public void releaseRecorder() {
        mRecorder = null;
    }
}
