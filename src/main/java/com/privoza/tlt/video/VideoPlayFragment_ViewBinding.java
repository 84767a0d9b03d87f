/*
 * Wires a VideoPlayFragment to its inflated layout. The constructor looks up four required views
 * by id and stores them in the fragment's fields. It also registers debounced click listeners on
 * the empty-state back icon, the back icon and the more icon, and all three call the fragment's
 * onViewClicked. The three clickable views are kept here so that unbind can detach their
 * listeners. unbind may run only once, and after it the fragment's view fields are null.
 */
package com.privoza.tlt.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class VideoPlayFragment_ViewBinding implements Unbinder {
  private VideoPlayFragment target;

  private View emptyViewBackView;

  private View ivBackView;

  private View ivMoreView;

  public VideoPlayFragment_ViewBinding(final VideoPlayFragment target, View source) {
    this.target = target;

    View view;
    target.videoPlayView = Utils.findRequiredViewAsType(source, R.id.play_view, "field 'videoPlayView'", VideoPlayView.class);
    target.flVideoTitleBar = Utils.findRequiredViewAsType(source, R.id.fl_video_title_bar, "field 'flVideoTitleBar'", FrameLayout.class);
    // findRequiredView fails if the id is missing, and castView then checks the type, so one
    // lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.iv_empty_view_back, "field 'mEmptyViewBack' and method 'onViewClicked'");
    target.mEmptyViewBack = Utils.castView(view, R.id.iv_empty_view_back, "field 'mEmptyViewBack'", ImageView.class);
    emptyViewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.flVideoEmptyBack = Utils.findRequiredViewAsType(source, R.id.fl_video_empty_back, "field 'flVideoEmptyBack'", FrameLayout.class);
    // iv_back and iv_more get only a click handler and no fragment field, so onViewClicked must
    // tell the views apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayFragment target = this.target;
    // target is cleared on the first call, so a second unbind is rejected instead of being
    // silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayView = null;
    target.flVideoTitleBar = null;
    target.mEmptyViewBack = null;
    target.flVideoEmptyBack = null;

    emptyViewBackView.setOnClickListener(null);
    emptyViewBackView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
  }
}
