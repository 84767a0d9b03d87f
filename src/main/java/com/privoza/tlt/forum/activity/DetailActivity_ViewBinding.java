/*
 * Connects DetailActivity's view fields and tap handlers to a root view, and later disconnects
 * them. The constructor looks up each required view by id, casts it to the declared widget type
 * and stores it on the activity. Three views also get debounced click listeners that forward to
 * activity methods. The binding keeps its own references to those three views so that unbind() can
 * detach their listeners after the activity's fields are nulled. unbind() may run only once per
 * binding.
 */
package com.privoza.tlt.forum.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;

import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  private View viewPraiseCount;

  private View viewSendMessage;

  private View viewAddComment;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public DetailActivity_ViewBinding(DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    target.rlShowDetailBottom = Utils.findRequiredViewAsType(source, R.id.rl_show_detail_bottom, "field 'rlShowDetailBottom'", RelativeLayout.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    View view;
    // This view is both stored in a field and given a click handler, so the description names
    // both; it only appears in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_show_praise_count, "field 'tvShowPraiseCount' and method 'checkPraiseClick'");
    target.tvShowPraiseCount = Utils.castView(view, R.id.tv_show_praise_count, "field 'tvShowPraiseCount'", RTextView.class);
    // Kept separately because unbind() nulls the activity field before it removes this listener.
    viewPraiseCount = view;
    // The debouncing listener ignores a tap that arrives while an earlier one is still pending, so
    // rapid double taps call checkPraiseClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkPraiseClick();
      }
    });
    target.tvShowCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_show_comment_count, "field 'tvShowCommentCount'", RTextView.class);
    target.etWriteComment = Utils.findRequiredViewAsType(source, R.id.et_write_comment, "field 'etWriteComment'", REditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_message, "field 'tvSendMessage' and method 'sendComment'");
    target.tvSendMessage = Utils.castView(view, R.id.tv_send_message, "field 'tvSendMessage'", RTextView.class);
    viewSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
    target.sendMsgLayout = Utils.findRequiredViewAsType(source, R.id.sendMsgLayout, "field 'sendMsgLayout'", LinearLayout.class);
    target.mPanelRoot = Utils.findRequiredViewAsType(source, R.id.panel_root, "field 'mPanelRoot'", KPSwitchPanelLinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", KPSwitchRootLinearLayout.class);
    target.mSubPanel = Utils.findRequiredView(source, R.id.sub_panel, "field 'mSubPanel'");
    // This view only gets a click handler and has no field on the activity; the binding's
    // reference is the only handle used to detach the listener.
    view = Utils.findRequiredView(source, R.id.et_show_write_comment, "method 'addCommentClick'");
    viewAddComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCommentClick();
      }
    });
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    // A second unbind() finds target already null and throws, so each binding object can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlShowDetailBottom = null;
    target.commentList = null;
    target.tvShowPraiseCount = null;
    target.tvShowCommentCount = null;
    target.etWriteComment = null;
    target.tvSendMessage = null;
    target.sendMsgLayout = null;
    target.mPanelRoot = null;
    target.rootView = null;
    target.mSubPanel = null;

    // Listeners are removed through the binding's own references, because the matching activity
    // fields are already null at this point.
    viewPraiseCount.setOnClickListener(null);
    viewPraiseCount = null;
    viewSendMessage.setOnClickListener(null);
    viewSendMessage = null;
    viewAddComment.setOnClickListener(null);
    viewAddComment = null;
  }
}
