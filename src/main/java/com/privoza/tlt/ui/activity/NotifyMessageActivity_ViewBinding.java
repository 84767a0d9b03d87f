/*
 * Resolves the notification screen's title bar, RecyclerView and SwipeRefreshLayout by id from a
 * source view into the activity's bound fields, and clears those fields on unbind. The
 * single-argument constructor searches the window's decor view. Each lookup throws if its view is
 * absent or not of the expected type, so the layout must contain all three ids.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class NotifyMessageActivity_ViewBinding implements Unbinder {
  private NotifyMessageActivity target;

  public NotifyMessageActivity_ViewBinding(NotifyMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotifyMessageActivity_ViewBinding(NotifyMessageActivity target, View source) {
    this.target = target;

    target.titleNotifyMsg = Utils.findRequiredViewAsType(source, R.id.title_notify_msg, "field 'titleNotifyMsg'", TemplateTitle.class);
    target.rvNotifyMsg = Utils.findRequiredViewAsType(source, R.id.rv_notify_msg, "field 'rvNotifyMsg'", RecyclerView.class);
    target.srlNotifyMsg = Utils.findRequiredViewAsType(source, R.id.srl_notify_msg, "field 'srlNotifyMsg'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NotifyMessageActivity target = this.target;
    // Guards against a second unbind: target is nulled on the first call, so any repeat call
    // throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleNotifyMsg = null;
    target.rvNotifyMsg = null;
    target.srlNotifyMsg = null;
  }
}
