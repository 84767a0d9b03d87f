/*
 * Connects ForumByTopicFragment's annotated fields to the views of its layout by id and sends
 * clicks on the follow button to onFollowClick through a debouncing listener. unbind reverses this
 * by clearing every bound field and the click listener, and it may run only once.
 */
package com.privoza.tlt.forum.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class ForumByTopicFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ForumByTopicFragment target;

  /**
   * Kept so unbind can detach the click listener even after the fragment's own field is cleared.
   */
  private View tvFollowTopicView;

  public ForumByTopicFragment_ViewBinding(final ForumByTopicFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_topic_bar, "field 'title'", TemplateTitle.class);
    target.ivTopic = Utils.findRequiredViewAsType(source, R.id.iv_topic, "field 'ivTopic'", AppCompatImageView.class);
    target.tvTopicName = Utils.findRequiredViewAsType(source, R.id.tv_topic_name, "field 'tvTopicName'", AppCompatTextView.class);
    target.tvTopicReleaseCounts = Utils.findRequiredViewAsType(source, R.id.tv_topic_release_counts, "field 'tvTopicReleaseCounts'", AppCompatTextView.class);
    // One lookup serves both the field and the click binding, so the error text for a missing id
    // names both.
    View view = Utils.findRequiredView(source, R.id.tv_follow_topic, "field 'tvFollowTopic' and method 'onFollowClick'");
    target.tvFollowTopic = Utils.castView(view, R.id.tv_follow_topic, "field 'tvFollowTopic'", RTextView.class);
    tvFollowTopicView = view;
    // The debouncing listener drops taps that arrive before the previous one is handled, limiting
    // duplicate follow requests from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowClick();
      }
    });
    target.tabLayoutTopic = Utils.findRequiredViewAsType(source, R.id.tab_layout_topic, "field 'tabLayoutTopic'", SlidingTabLayout.class);
    target.viewPagerTopic = Utils.findRequiredViewAsType(source, R.id.view_pager_topic, "field 'viewPagerTopic'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ForumByTopicFragment target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.ivTopic = null;
    target.tvTopicName = null;
    target.tvTopicReleaseCounts = null;
    target.tvFollowTopic = null;
    target.tabLayoutTopic = null;
    target.viewPagerTopic = null;

    tvFollowTopicView.setOnClickListener(null);
    tvFollowTopicView = null;
  }
}
