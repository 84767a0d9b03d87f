package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * Stand-in for TUIKit's IMEventListener: IM events for listeners added with
 * TUIKit.addIMEventListener. Subclasses override what they need.
 */
public abstract class IMEventListener {

    /** The account logged in on another device. */
    public void onForceOffline() {
    }

    public void onNewMessage(V2TIMMessage msg) {
    }
}
