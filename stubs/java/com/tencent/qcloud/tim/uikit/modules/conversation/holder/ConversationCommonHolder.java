package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.NewsIndexConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;

/**
 * Stand-in for TUIKit's ConversationCommonHolder: binds one conversation to a row of
 * R.layout.conversation_adapter (title, last message, time, unread badge) with the adapter's text
 * sizes and unread setting, and passes taps and long presses to the ConversationListLayout.
 */
public class ConversationCommonHolder extends BaseViewHolder {
    private IConversationAdapter mAdapter;

    public ConversationCommonHolder(View itemView) {
        super(itemView);
    }

    public void setAdapter(IConversationAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * position -1 means: the conversation's index in the adapter's data.
     */
    public void layoutViews(final ConversationInfo conversation, int position) {
        TextView title = itemView.findViewById(R.id.conversation_title);
        TextView lastMsg = itemView.findViewById(R.id.conversation_last_msg);
        TextView time = itemView.findViewById(R.id.conversation_time);
        UnreadCountTextView unread = itemView.findViewById(R.id.conversation_unread);

        title.setText(conversation.getTitle());
        lastMsg.setText(conversation.getLastMessage());
        time.setText(conversation.getLastMessageTime() > 0
                ? DateUtils.getRelativeTimeSpanString(conversation.getLastMessageTime() * 1000L) : "");
        boolean showUnread = conversation.getUnRead() > 0;
        if (mAdapter instanceof NewsIndexConversationAdapter) {
            NewsIndexConversationAdapter adapter = (NewsIndexConversationAdapter) mAdapter;
            setTextSize(title, adapter.getItemTopTextSize());
            setTextSize(lastMsg, adapter.getItemBottomTextSize());
            setTextSize(time, adapter.getItemDateTextSize());
            showUnread = showUnread && adapter.hasItemUnreadDot();
            if (position < 0) {
                position = adapter.getData().indexOf(conversation);
            }
        }
        unread.setVisibility(showUnread ? View.VISIBLE : View.GONE);
        unread.setText(conversation.getUnRead() > 99 ? "99+" : String.valueOf(conversation.getUnRead()));

        final int itemPosition = position;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationListLayout list = listOf(v);
                if (list != null) {
                    list.dispatchItemClick(v, itemPosition, conversation);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ConversationListLayout list = listOf(v);
                return list != null && list.dispatchItemLongClick(v, itemPosition, conversation);
            }
        });
    }

    private static void setTextSize(TextView view, int size) {
        if (size > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    private static ConversationListLayout listOf(View v) {
        ViewParent parent = v.getParent();
        return parent instanceof ConversationListLayout ? (ConversationListLayout) parent : null;
    }
}
