package com.tencent.liteav;

import com.tencent.liteav.model.ExtraTRTCListener;

/**
 * Stand-in for the TRTC calling module's AVCallManager: holds the app-wide invitation listener.
 * Invitations come from the TRTC signalling service, which is not reached here; the calling
 * stand-in (TRTCAVCallImpl.receiveInvitation) hands them to this listener.
 */
public class AVCallManager {
    private static final AVCallManager sInstance = new AVCallManager();

    private ExtraTRTCListener mExtraTRTCListener;

    public static AVCallManager getInstance() {
        return sInstance;
    }

    public void setExtraTRTCListener(ExtraTRTCListener listener) {
        mExtraTRTCListener = listener;
    }

    public ExtraTRTCListener getExtraTRTCListener() {
        return mExtraTRTCListener;
    }
}
