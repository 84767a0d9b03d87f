/*
 * Wires the tv_reply view of a question detail screen so that taps call the screen's reply method
 * through a debouncing listener, and lets this binding be undone a single time.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class QuestionDetailAcitivity_ViewBinding implements Unbinder {
  private QuestionDetailAcitivity target;

  private View replyView;

  /**
   * Looks views up from the window's decor view, so the screen's content must already be set.
   */
  public QuestionDetailAcitivity_ViewBinding(QuestionDetailAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuestionDetailAcitivity_ViewBinding(final QuestionDetailAcitivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no tv_reply view.
    view = Utils.findRequiredView(source, R.id.tv_reply, "method 'reply'");
    replyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reply();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws rather than passing silently.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener releases the anonymous class's hold on the target screen.
    replyView.setOnClickListener(null);
    replyView = null;
  }
}
