/*
 * Fills a NewsItem's six view fields from the ids under a source view and clears them again in
 * unbind. Each lookup throws IllegalStateException if its id is missing or has the wrong type, so
 * binding fails as soon as the row layout no longer matches the fields.
 */
package com.privoza.tlt.news_center.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;

public class NewsItem_ViewBinding implements Unbinder {
  private NewsItem target;

  public NewsItem_ViewBinding(NewsItem target) {
    // Searches the item's own children, for use when the item itself is the root of the inflated
    // row.
    this(target, target);
  }

  public NewsItem_ViewBinding(NewsItem target, View source) {
    this.target = target;

    target.conversationIcon = Utils.findRequiredViewAsType(source, R.id.conversation_icon, "field 'conversationIcon'", ConversationIconView.class);
    target.conversationTitle = Utils.findRequiredViewAsType(source, R.id.conversation_title, "field 'conversationTitle'", TextView.class);
    target.conversationTime = Utils.findRequiredViewAsType(source, R.id.conversation_time, "field 'conversationTime'", TextView.class);
    target.conversationAtMsg = Utils.findRequiredViewAsType(source, R.id.conversation_at_msg, "field 'conversationAtMsg'", TextView.class);
    target.conversationLastMsg = Utils.findRequiredViewAsType(source, R.id.conversation_last_msg, "field 'conversationLastMsg'", TextView.class);
    target.conversationUnread = Utils.findRequiredViewAsType(source, R.id.conversation_unread, "field 'conversationUnread'", UnreadCountTextView.class);
  }

  @Override
  public void unbind() {
    NewsItem target = this.target;
    // unbind can run only once per binding; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conversationIcon = null;
    target.conversationTitle = null;
    target.conversationTime = null;
    target.conversationAtMsg = null;
    target.conversationLastMsg = null;
    target.conversationUnread = null;
  }
}
