/*
 * Wires a NewsDetailActivity to views found under a root view. The constructor fills four widget
 * fields and gives three views debounced click listeners that call back, reply and showShare on
 * the activity. unbind undoes this by nulling those fields, removing the listeners and dropping
 * the held views. A second unbind throws instead of silently doing nothing.
 */
package com.privoza.tlt.ui.activity.toutiao;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.varunest.sparkbutton.SparkButton;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  /**
   * Held only so that unbind can remove the click listener from this view; the same applies to the
   * next two fields.
   */
  private View viewIvBack;

  private View viewTvReply;

  private View viewActionNewShare;

  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set for the required lookups to find their views.
    this(target, target.getWindow().getDecorView());
  }

  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.imageView_collect = Utils.findRequiredViewAsType(source, R.id.action_new_love, "field 'imageView_collect'", ImageView.class);
    target.tv_comment_num = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tv_comment_num'", TextView.class);
    target.spark_button_collect = Utils.findRequiredViewAsType(source, R.id.spark_button_collect, "field 'spark_button_collect'", SparkButton.class);
    target.linerCommentBar = Utils.findRequiredViewAsType(source, R.id.liner_comment_bar, "field 'linerCommentBar'", LinearLayout.class);
    // The description string only goes into the error thrown when the view is absent; a missing
    // view fails here rather than later at click time.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reply, "method 'reply'");
    viewTvReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reply();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_new_share, "method 'showShare'");
    viewActionNewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike back and reply, showShare receives the clicked view.
        target.showShare(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewsDetailActivity target = this.target;
    // Clearing target first makes this check the guard against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_collect = null;
    target.tv_comment_num = null;
    target.spark_button_collect = null;
    target.linerCommentBar = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvReply.setOnClickListener(null);
    viewTvReply = null;
    viewActionNewShare.setOnClickListener(null);
    viewActionNewShare = null;
  }
}
