/*
 * Binds NewsCenterFragment's three view fields and both click handlers to views in the source
 * layout, and unbind undoes this. Each lookup throws if its id is missing or the view has the
 * wrong type. Both listeners call target.onClick, which tells the buttons apart by view id.
 */
package com.privoza.tlt.news_center;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.privoza.tlt.R;

public class NewsCenterFragment_ViewBinding implements Unbinder {
  private NewsCenterFragment target;

  /**
   * Kept so unbind can detach the listeners.
   */
  private View ivFriendView;

  private View ivMoreView;

  @UiThread
  public NewsCenterFragment_ViewBinding(final NewsCenterFragment target, View source) {
    this.target = target;

    View view;
    target.tabNewsCenter = Utils.findRequiredViewAsType(source, R.id.tab_news_center, "field 'tabNewsCenter'", SlidingTabLayout.class);
    target.viewPagerNewsCenter = Utils.findRequiredViewAsType(source, R.id.viewPager_news_center, "field 'viewPagerNewsCenter'", ViewPager.class);
    target.linerTitleBar = Utils.findRequiredViewAsType(source, R.id.liner_title_bar, "field 'linerTitleBar'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.iv_friend, "method 'onClick'");
    ivFriendView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a fast
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsCenterFragment target = this.target;
    // The nulled target marks a cleared binding, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabNewsCenter = null;
    target.viewPagerNewsCenter = null;
    target.linerTitleBar = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners, which capture it.
    ivFriendView.setOnClickListener(null);
    ivFriendView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
  }
}
