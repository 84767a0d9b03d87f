package com.tencent.qcloud.ugckit.module.record.interfaces;

import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;

/**
 * Stand-in for UGCKit's recorder view interface.
 */
public interface IVideoRecordKit {

    void setConfig(UGCKitRecordConfig config);

    void setOnRecordListener(OnRecordListener listener);

    void start();

    void stop();

    void release();

    interface OnRecordListener {
        void onRecordCompleted(UGCKitResult result);

        void onRecordCanceled();
    }
}
