package com.tencent.qcloud.tim.uikit.modules.chat.base;

/**
 * Stand-in for TUIKit's OfflineMessageBean: the payload of an offline push that opens a chat or a
 * call.
 */
public class OfflineMessageBean {
    public static final int REDIRECT_ACTION_CHAT = 1;
    public static final int REDIRECT_ACTION_CALL = 2;

    public int chatType = 1;
    public int action = REDIRECT_ACTION_CHAT;
    public String sender = "";
    public String nickname = "";

    @Override
    public String toString() {
        return "OfflineMessageBean{chatType=" + chatType + ", action=" + action + ", sender='" + sender
                + "', nickname='" + nickname + "'}";
    }
}
