package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

/**
 * Stand-in for TUIKit's conversation data provider interface.
 */
public interface IConversationProvider {

    List<ConversationInfo> getDataSource();

    void attachAdapter(IConversationAdapter adapter);
}
