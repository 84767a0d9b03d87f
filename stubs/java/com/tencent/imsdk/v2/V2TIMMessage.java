package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMMessage: who sent a message, in which chat, when.
 * No IM server is reached here: the messages are those the logged-in user sends and those handed
 * in through V2TIMManager.receiveC2CTextMessage.
 */
public class V2TIMMessage {
    private final String msgID;
    private final String sender;
    private final String nickName;
    private final String userID;
    private final String groupID;
    private final long timestamp;
    private V2TIMTextElem textElem;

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

    /**
     * The text of a text message, or null.
     */
    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    void setTextElem(V2TIMTextElem textElem) {
        this.textElem = textElem;
    }

    /**
     * Whether the logged-in user sent it.
     */
    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().getLoginUser());
    }
}
