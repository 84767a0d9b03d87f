/*
 * Binds CallRecordActivity's title, refresh layout and list view by id. When no source is given it
 * searches the window's decor view, and it attaches no listeners. unbind clears the three fields
 * and throws if called a second time.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class CallRecordActivity_ViewBinding implements Unbinder {
  private CallRecordActivity target;

  public CallRecordActivity_ViewBinding(CallRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallRecordActivity_ViewBinding(CallRecordActivity target, View source) {
    this.target = target;

    target.templateTitle = Utils.findRequiredViewAsType(source, R.id.record_title, "field 'templateTitle'", TemplateTitle.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.record_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.record_listview, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * Clearing refreshLayout here is what makes a pending refresh in the activity return early.
   */
  @Override
  public void unbind() {
    CallRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.templateTitle = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
