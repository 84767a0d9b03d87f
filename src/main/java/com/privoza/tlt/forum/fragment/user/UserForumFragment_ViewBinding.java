/*
 * Looks up the three views the user forum fragment needs in its inflated layout, stores them in
 * its fields, and clears them again on unbind.
 */
package com.privoza.tlt.forum.fragment.user;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.privoza.tlt.R;

public class UserForumFragment_ViewBinding implements Unbinder {
  private UserForumFragment target;

  public UserForumFragment_ViewBinding(UserForumFragment target, View source) {
    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.forum_user_index_tab, "field 'mTab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.forum_user_index_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPrivacyView = Utils.findRequiredViewAsType(source, R.id.ll_privacy_view, "field 'mPrivacyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserForumFragment target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
    target.mPrivacyView = null;
  }
}
