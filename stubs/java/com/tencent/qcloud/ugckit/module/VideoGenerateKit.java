package com.tencent.qcloud.ugckit.module;

/**
 * Stand-in for UGCKit's VideoGenerateKit: whether a generated video is also copied to DCIM.
 */
public class VideoGenerateKit {
    private static final VideoGenerateKit sInstance = new VideoGenerateKit();

    private boolean mSaveToDCIM;

    public static VideoGenerateKit getInstance() {
        return sInstance;
    }

    public void saveVideoToDCIM(boolean save) {
        mSaveToDCIM = save;
    }
}
