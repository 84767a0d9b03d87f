/*
 * Wires AskAnswerActivity's tv_reply view to its reply method through a debouncing click listener,
 * and removes that listener on unbind. When only the activity is given, the window's decor view is
 * searched.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class AskAnswerActivity_ViewBinding implements Unbinder {
  private AskAnswerActivity target;

  private View viewTvReply;

  public AskAnswerActivity_ViewBinding(AskAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AskAnswerActivity_ViewBinding(final AskAnswerActivity target, View source) {
    this.target = target;

    View view;
    // If tv_reply is missing from the layout, findRequiredView fails here with the quoted method
    // name.
    view = Utils.findRequiredView(source, R.id.tv_reply, "method 'reply'");
    viewTvReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reply();
      }
    });
  }

  @Override
  public void unbind() {
    AskAnswerActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewTvReply.setOnClickListener(null);
    viewTvReply = null;
  }
}
