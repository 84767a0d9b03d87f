package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMMessage: who sent a message, in which chat, when.
 * No IM server is reached here, so no message is ever received.
 */
public class V2TIMMessage {
    private final String msgID;
    private final String sender;
    private final String nickName;
    private final String userID;
    private final String groupID;
    private final long timestamp;

    V2TIMMessage(String msgID, String sender, String nickName, String userID, String groupID, long timestamp) {
        this.msgID = msgID;
        this.sender = sender;
        this.nickName = nickName;
        this.userID = userID;
        this.groupID = groupID;
        this.timestamp = timestamp;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * The peer of a one-to-one chat, or null in a group.
     */
    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    /**
     * Seconds since the epoch.
     */
    public long getTimestamp() {
        return timestamp;
    }
}
