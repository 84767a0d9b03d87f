/*
 * Connects the user overview fragment to its layout: each required view is looked up by id, cast
 * to its widget type and stored in the matching field, and five clickable views get listeners that
 * call the fragment's handlers. The clickable views are also kept here, so unbind can detach their
 * listeners after clearing the fields.
 */
package com.privoza.tlt.forum.fragment.user;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.nested_scrolling_layout.NestedScrollingParent2LayoutImpl1;

public class UserOverviewFragment_ViewBinding implements Unbinder {
  private UserOverviewFragment target;

  private View commonBtnView;

  private View startConversationView;

  private View userFollowCountView;

  private View userFansCountView;

  private View backView;

  /**
   * target is final so the anonymous listeners can call into it.
   */
  public UserOverviewFragment_ViewBinding(final UserOverviewFragment target, View source) {
    this.target = target;

    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_overview_avatar, "field 'mUserAvatar'", RImageView.class);
    View view;
    // A view that is both a field and a click target is found once, cast into the field and kept
    // for unbind; the message names both uses if the lookup fails.
    view = Utils.findRequiredView(source, R.id.user_overview_common_btn, "field 'mCommonBtn' and method 'setCommonBtnClick'");
    target.mCommonBtn = Utils.castView(view, R.id.user_overview_common_btn, "field 'mCommonBtn'", RTextView.class);
    commonBtnView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes right after another; for
    // this button it adds to the fragment's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCommonBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_overview_start_conversation, "field 'mStartConversation' and method 'startConversation'");
    target.mStartConversation = Utils.castView(view, R.id.user_overview_start_conversation, "field 'mStartConversation'", RTextView.class);
    startConversationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startConversation();
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_overview_name, "field 'mUserName'", RTextView.class);
    target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.user_overview_level, "field 'mUserLevel'", RImageView.class);
    target.mUserDynamic = Utils.findRequiredViewAsType(source, R.id.user_overview_dynamic, "field 'mUserDynamic'", RTextView.class);
    view = Utils.findRequiredView(source, R.id.user_overview_follow_count, "field 'mUserFollowCount' and method 'onViewClicked'");
    target.mUserFollowCount = Utils.castView(view, R.id.user_overview_follow_count, "field 'mUserFollowCount'", RTextView.class);
    userFollowCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both count views route here with the clicked view, so onViewClicked can tell them apart
        // by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_overview_fans_count, "field 'mUserFansCount' and method 'onViewClicked'");
    target.mUserFansCount = Utils.castView(view, R.id.user_overview_fans_count, "field 'mUserFansCount'", RTextView.class);
    userFansCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.circle_index_view_pager, "field 'mViewPager'", ViewPager.class);
    target.navLayoutTop = Utils.findRequiredViewAsType(source, R.id.navLayout_top, "field 'navLayoutTop'", LinearLayout.class);
    target.mNestedScrollingLayout = Utils.findRequiredViewAsType(source, R.id.user_overview_nested_scrolling_layout, "field 'mNestedScrollingLayout'", NestedScrollingParent2LayoutImpl1.class);
    // The back view has no field; it is found only to attach the click that calls onBackClick.
    view = Utils.findRequiredView(source, R.id.user_overview_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserOverviewFragment target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvatar = null;
    target.mCommonBtn = null;
    target.mStartConversation = null;
    target.mUserName = null;
    target.mUserLevel = null;
    target.mUserDynamic = null;
    target.mUserFollowCount = null;
    target.mUserFansCount = null;
    target.mTab = null;
    target.mViewPager = null;
    target.navLayoutTop = null;
    target.mNestedScrollingLayout = null;

    // Listeners are removed before the references are dropped, so the views stop calling into a
    // fragment whose fields are now null.
    commonBtnView.setOnClickListener(null);
    commonBtnView = null;
    startConversationView.setOnClickListener(null);
    startConversationView = null;
    userFollowCountView.setOnClickListener(null);
    userFollowCountView = null;
    userFansCountView.setOnClickListener(null);
    userFansCountView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
