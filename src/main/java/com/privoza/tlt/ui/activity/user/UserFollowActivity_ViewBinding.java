/*
 * Wires a UserFollowActivity to its title bar, user list and swipe-refresh layout, all found under
 * a root view. unbind nulls those three fields. No click listeners are attached here, and a second
 * unbind throws.
 */
package com.privoza.tlt.ui.activity.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class UserFollowActivity_ViewBinding implements Unbinder {
  private UserFollowActivity target;

  public UserFollowActivity_ViewBinding(UserFollowActivity target) {
    // Searches the activity's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public UserFollowActivity_ViewBinding(UserFollowActivity target, View source) {
    this.target = target;

    target.titleUserFollow = Utils.findRequiredViewAsType(source, R.id.title_user_follow, "field 'titleUserFollow'", TemplateTitle.class);
    target.listUserFollow = Utils.findRequiredViewAsType(source, R.id.list_user_follow, "field 'listUserFollow'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_user_follow, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UserFollowActivity target = this.target;
    // target is cleared right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleUserFollow = null;
    target.listUserFollow = null;
    target.mSwipeLayout = null;
  }
}
