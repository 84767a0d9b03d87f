/*
 * Looks up ForumListFragment's recycler view and refresh layout by id and clears both fields on
 * unbind; no click listeners are involved.
 */
package com.privoza.tlt.forum.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.privoza.tlt.R;

public class ForumListFragment_ViewBinding implements Unbinder {
  private ForumListFragment target;

  public ForumListFragment_ViewBinding(ForumListFragment target, View source) {
    this.target = target;

    // Both ids are required; a layout missing either makes binding throw with the quoted field
    // name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_forum, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_forum_list, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ForumListFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mRefreshLayout = null;
  }
}
