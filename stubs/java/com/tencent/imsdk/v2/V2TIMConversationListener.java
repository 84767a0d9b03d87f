package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's conversation listener: told on the main thread when a
 * conversation of the logged-in user gets a new last message (sent or received), with that message,
 * and when one is marked read.
 */
public abstract class V2TIMConversationListener {
    public void onConversationChanged(V2TIMMessage lastMessage) {
    }

    /** The one-to-one conversation with userID has been read (its unread count is 0). */
    public void onConversationRead(String userID) {
    }
}
