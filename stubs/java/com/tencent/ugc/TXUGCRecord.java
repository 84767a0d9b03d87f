package com.tencent.ugc;

/**
 * Stand-in for LiteAV UGC's TXUGCRecord, the camera recorder. No camera is driven here: the
 * camera side asked for is kept, and the torch cannot be switched on.
 */
public class TXUGCRecord {
    private boolean mFrontCamera = true;

    public void switchCamera(boolean isFront) {
        mFrontCamera = isFront;
    }

    /**
     * Returns whether the torch was set; always false without a camera.
     */
    public boolean toggleTorch(boolean enable) {
        return false;
    }
}
