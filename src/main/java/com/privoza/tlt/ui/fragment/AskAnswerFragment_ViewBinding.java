/*
 * Connects the fragment's reply view to its reply() method through a debouncing click listener,
 * and unbind() detaches that listener. The binding keeps only that view's reference.
 */
package com.privoza.tlt.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class AskAnswerFragment_ViewBinding implements Unbinder {
  private AskAnswerFragment target;

  private View boundTvReply;

  /**
   * The source root must contain tv_reply, or the lookup throws before any listener is attached.
   */
  public AskAnswerFragment_ViewBinding(final AskAnswerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_reply, "method 'reply'");
    boundTvReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reply();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call to unbind() throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    boundTvReply.setOnClickListener(null);
    boundTvReply = null;
  }
}
