package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's conversation listener: told on the main thread when a
 * conversation of the logged-in user gets a new last message (sent or received), with that message.
 */
public abstract class V2TIMConversationListener {
    public void onConversationChanged(V2TIMMessage lastMessage) {
    }
}
