/*
 * Assigns NotifyMessageFragment's three view fields from the views with ids title_notify_msg,
 * rv_notify_msg and srl_notify_msg in the given root view. findRequiredViewAsType fails if a view
 * is missing or has another type. unbind nulls those fields and may run only once, because the
 * target reference is cleared and a second call throws IllegalStateException.
 */
package com.privoza.tlt.ui.fragment.notify;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class NotifyMessageFragment_ViewBinding implements Unbinder {
  private NotifyMessageFragment target;

  public NotifyMessageFragment_ViewBinding(NotifyMessageFragment target, View source) {
    this.target = target;

    target.titleNotifyMsg = Utils.findRequiredViewAsType(source, R.id.title_notify_msg, "field 'titleNotifyMsg'", TemplateTitle.class);
    target.rvNotifyMsg = Utils.findRequiredViewAsType(source, R.id.rv_notify_msg, "field 'rvNotifyMsg'", RecyclerView.class);
    target.srlNotifyMsg = Utils.findRequiredViewAsType(source, R.id.srl_notify_msg, "field 'srlNotifyMsg'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NotifyMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleNotifyMsg = null;
    target.rvNotifyMsg = null;
    target.srlNotifyMsg = null;
  }
}
