package com.tencent.qcloud.tim.uikit.modules.conversation;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TUIKit's ConversationProvider: the in-memory conversation list, shared with the
 * adapter attached to it. Changes are made through ConversationManagerKit; the adapter is told
 * after each one.
 */
public class ConversationProvider implements IConversationProvider {
    private final List<ConversationInfo> mDataSource = new ArrayList<>();
    private IConversationAdapter mAdapter;

    @Override
    public List<ConversationInfo> getDataSource() {
        return mDataSource;
    }

    @Override
    public void attachAdapter(IConversationAdapter adapter) {
        mAdapter = adapter;
    }

    void notifyChanged(String value) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.notifyDataSourceChanged(value);
        if (mAdapter instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter<?>) mAdapter).notifyDataSetChanged();
        }
    }
}
