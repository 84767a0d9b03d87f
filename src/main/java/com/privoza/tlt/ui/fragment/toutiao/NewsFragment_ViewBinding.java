/*
 * ButterKnife view binding for NewsFragment: it looks up each required view by id and assigns it
 * to the matching fragment field. It also wires the search view's click to search() and keeps that
 * view so unbind can detach the listener. unbind nulls every bound field and throws if called a
 * second time.
 */
package com.privoza.tlt.ui.fragment.toutiao;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  private View rtvSearchView;

  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    target.fakeStatusBar = Utils.findRequiredView(source, R.id.statusbarutil_fake_status_bar_view, "field 'fakeStatusBar'");
    View view;
    view = Utils.findRequiredView(source, R.id.rtv_search, "field 'rtvSearch' and method 'search'");
    target.rtvSearch = Utils.castView(view, R.id.rtv_search, "field 'rtvSearch'", RTextView.class);
    rtvSearchView = view;
    // The debouncing listener ignores clicks that follow too quickly after the previous one, then
    // forwards to search().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.search();
      }
    });
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.templateTitle = Utils.findRequiredViewAsType(source, R.id.template_title, "field 'templateTitle'", TemplateTitle.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeStatusBar = null;
    target.rtvSearch = null;
    target.mTab = null;
    target.mViewPager = null;
    target.templateTitle = null;

    // Detaching the listener drops the anonymous class's reference to the fragment; rtvSearchView
    // is then cleared.
    rtvSearchView.setOnClickListener(null);
    rtvSearchView = null;
  }
}
