/*
 * Assigns NewsIndexFragment's conversation layout and refresh layout from the source view,
 * throwing if either id is missing or has the wrong type, and unbind clears both.
 */
package com.privoza.tlt.news_center;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.privoza.tlt.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

public class NewsIndexFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, marking whether the binding is still live.
   */
  private NewsIndexFragment target;

  @UiThread
  public NewsIndexFragment_ViewBinding(NewsIndexFragment target, View source) {
    this.target = target;

    target.mConversationLayout = Utils.findRequiredViewAsType(source, R.id.conversation_layout, "field 'mConversationLayout'", ConversationLayout.class);
    target.refreshLayoutNewsIndex = Utils.findRequiredViewAsType(source, R.id.refresh_layout_news_index, "field 'refreshLayoutNewsIndex'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsIndexFragment target = this.target;
    // A second unbind throws, because the first call nulls the target reference before clearing
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConversationLayout = null;
    target.refreshLayoutNewsIndex = null;
  }
}
