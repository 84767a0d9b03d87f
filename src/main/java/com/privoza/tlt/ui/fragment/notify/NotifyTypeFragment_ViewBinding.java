/*
 * Assigns NotifyTypeFragment's list, refresh layout and title fields from the views with ids
 * rv_notify_msg_type, srl_notify_msg_type and title_notify_msg in the given root view. The title
 * id is the same one the message list screen binds. A missing or mistyped view makes
 * findRequiredViewAsType fail. unbind clears the fields once, and any later call throws
 * IllegalStateException.
 */
package com.privoza.tlt.ui.fragment.notify;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class NotifyTypeFragment_ViewBinding implements Unbinder {
  private NotifyTypeFragment target;

  public NotifyTypeFragment_ViewBinding(NotifyTypeFragment target, View source) {
    this.target = target;

    target.rvNotifyMsgType = Utils.findRequiredViewAsType(source, R.id.rv_notify_msg_type, "field 'rvNotifyMsgType'", RecyclerView.class);
    target.srlNotifyMsgType = Utils.findRequiredViewAsType(source, R.id.srl_notify_msg_type, "field 'srlNotifyMsgType'", SwipeRefreshLayout.class);
    target.mTemplateTitle = Utils.findRequiredViewAsType(source, R.id.title_notify_msg, "field 'mTemplateTitle'", TemplateTitle.class);
  }

  @Override
  public void unbind() {
    NotifyTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNotifyMsgType = null;
    target.srlNotifyMsgType = null;
    target.mTemplateTitle = null;
  }
}
