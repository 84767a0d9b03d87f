/*
 * Binds FriendListFragment's view fields and its search-tip click handler from the inflated
 * layout, in the Butter Knife manner. The constructor looks each view up by id, failing on a
 * missing one, and wires the tip to target.onClick through a debouncing listener. unbind clears
 * the same fields and the listener, and works only once.
 */
package com.privoza.tlt.im;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.REditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.privoza.tlt.R;

public class FriendListFragment_ViewBinding implements Unbinder {
  private FriendListFragment target;

  private View searchTipView;

  public FriendListFragment_ViewBinding(final FriendListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.etFriendListSearch = Utils.findRequiredViewAsType(source, R.id.et_friend_list_search, "field 'etFriendListSearch'", REditText.class);
    target.rvFriendList = Utils.findRequiredViewAsType(source, R.id.rv_friend_list, "field 'rvFriendList'", RecyclerView.class);
    target.refreshLayoutFriendList = Utils.findRequiredViewAsType(source, R.id.refresh_layout_friend_list, "field 'refreshLayoutFriendList'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search_tip, "method 'onClick'");
    searchTipView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap runs one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FriendListFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFriendListSearch = null;
    target.rvFriendList = null;
    target.refreshLayoutFriendList = null;

    searchTipView.setOnClickListener(null);
    searchTipView = null;
  }
}
