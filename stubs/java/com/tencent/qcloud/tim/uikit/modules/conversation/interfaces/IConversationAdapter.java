package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

/**
 * Stand-in for TUIKit's conversation list adapter interface.
 */
public interface IConversationAdapter {

    /** Takes the provider's list as the rows to show. */
    void setDataProvider(IConversationProvider provider);

    /** Told after the provider's list changed; value names what changed. */
    void notifyDataSourceChanged(String value);
}
