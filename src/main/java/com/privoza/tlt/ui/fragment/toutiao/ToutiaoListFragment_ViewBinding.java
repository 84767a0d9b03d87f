/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout fields to their views by id when
 * constructed, and clears them again on unbind. Each view is required, so a missing or wrongly
 * typed view fails during binding. Unbinding also drops the target, so a second unbind call
 * throws.
 */
package com.privoza.tlt.ui.fragment.toutiao;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class ToutiaoListFragment_ViewBinding implements Unbinder {
  private ToutiaoListFragment target;

  public ToutiaoListFragment_ViewBinding(ToutiaoListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ToutiaoListFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
