/*
 * Looks up the forum index fragment's views by id and wires four clickable views to the fragment's
 * single onViewClicked handler. The constructor assigns six views into the fragment's fields and
 * keeps the four click sources in this object's own fields. unbind later clears the fragment's
 * fields and detaches those listeners, so it must run at most once per binding.
 */
package com.privoza.tlt.forum.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.ruffian.library.widget.RImageView;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.nested_scrolling_layout.NestedScrollingParent2LayoutImpl1;

public class ForumIndexFragment_ViewBinding implements Unbinder {
  private ForumIndexFragment target;

  /**
   * Kept only so unbind can detach the click listener, because the head view is both a fragment
   * field and a click source.
   */
  private View viewForumUserHead;

  private View viewForumIndexSearch;

  private View viewForumIndexRelease;

  private View viewMoreTopic;

  public ForumIndexFragment_ViewBinding(final ForumIndexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so the layout must contain every id used
    // here; the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_forum_user_head, "field 'ivForumUserHead' and method 'onViewClicked'");
    target.ivForumUserHead = Utils.castView(view, R.id.iv_forum_user_head, "field 'ivForumUserHead'", RImageView.class);
    viewForumUserHead = view;
    // The debouncing listener ignores repeated clicks that arrive in a burst, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", CommonTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.circle_index_view_pager, "field 'mViewPager'", ViewPager.class);
    target.recyclerTopic = Utils.findRequiredViewAsType(source, R.id.recycler_topic, "field 'recyclerTopic'", RecyclerView.class);
    target.mNestedScrollingLayout = Utils.findRequiredViewAsType(source, R.id.forum_index_nested_scrolling_layout, "field 'mNestedScrollingLayout'", NestedScrollingParent2LayoutImpl1.class);
    target.navLayoutTop = Utils.findRequiredViewAsType(source, R.id.navLayout_top, "field 'navLayoutTop'", LinearLayout.class);
    // The search, release and more-topic views have no fragment field, so this binding is the only
    // holder of their references.
    view = Utils.findRequiredView(source, R.id.tv_forum_index_search, "method 'onViewClicked'");
    viewForumIndexSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_forum_index_release, "method 'onViewClicked'");
    viewForumIndexRelease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_topic, "method 'onViewClicked'");
    viewMoreTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForumIndexFragment target = this.target;
    // target also works as the bound flag: clearing it first makes a second unbind throw instead
    // of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivForumUserHead = null;
    target.mTab = null;
    target.mViewPager = null;
    target.recyclerTopic = null;
    target.mNestedScrollingLayout = null;
    target.navLayoutTop = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment.
    viewForumUserHead.setOnClickListener(null);
    viewForumUserHead = null;
    viewForumIndexSearch.setOnClickListener(null);
    viewForumIndexSearch = null;
    viewForumIndexRelease.setOnClickListener(null);
    viewForumIndexRelease = null;
    viewMoreTopic.setOnClickListener(null);
    viewMoreTopic = null;
  }
}
