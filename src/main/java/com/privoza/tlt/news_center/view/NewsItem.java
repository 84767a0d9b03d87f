/*
 * Shows one conversation-style row. The constructors inflate a fixed row layout into this
 * LinearLayout and look up its children with findViewById. setItemInfo then fills the icon, title,
 * last message, relative time and unread count in one call, which works because the constructors
 * have already inflated the views.
 */
package com.privoza.tlt.news_center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.privoza.tlt.R;
import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;

public class NewsItem extends LinearLayout {

    @BindView(R.id.conversation_icon)
    ConversationIconView conversationIcon;
    @BindView(R.id.conversation_title)
    TextView conversationTitle;
    @BindView(R.id.conversation_time)
    TextView conversationTime;
    @BindView(R.id.conversation_at_msg)
    TextView conversationAtMsg;
    @BindView(R.id.conversation_last_msg)
    TextView conversationLastMsg;
    @BindView(R.id.conversation_unread)
    UnreadCountTextView conversationUnread;

    public NewsItem(Context context) {
        super(context);
        init();
    }

    public NewsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.conversation_adapter, this);
        conversationIcon = findViewById(R.id.conversation_icon);
        conversationTitle = findViewById(R.id.conversation_title);
        conversationLastMsg = findViewById(R.id.conversation_last_msg);
        conversationTime = findViewById(R.id.conversation_time);
        conversationUnread = findViewById(R.id.conversation_unread);
        conversationAtMsg = findViewById(R.id.conversation_last_msg);
    }

    /**
     * lastMsgTime must be a string that TimeUtils parses with its default pattern, such as the
     * output of TimeUtils.getNowString. The row shows the span from that time to now, not the raw
     * time. unreadCount is shown as decimal text, so 6 becomes "6".
     */
    public void setItemInfo(int imgId, String title, String lastMsg, String lastMsgTime, int unreadCount) {
        conversationIcon.setDefaultImageResId(imgId);
        conversationTitle.setText(title);
        conversationLastMsg.setText(lastMsg);
        conversationTime.setText(TimeUtils.getFriendlyTimeSpanByNow(lastMsgTime));
        conversationUnread.setText(unreadCount + "");
    }

}
