/*
 * Connects a ChannelActivity to its layout. The constructor fills the activity's RecyclerView
 * field and makes taps on the close icon call close(). unbind() undoes both, and can succeed only
 * once.
 */
package com.privoza.tlt.ui.activity.toutiao;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class ChannelActivity_ViewBinding implements Unbinder {
  private ChannelActivity target;

  private View view;

  public ChannelActivity_ViewBinding(ChannelActivity target) {
    // With no root view given, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChannelActivity_ViewBinding(final ChannelActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source,  R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source,  R.id.icon_close, "method 'close'");
    this.view = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap does not call close() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    ChannelActivity target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mRecyclerView = null;

    // The close icon is the only view given a listener, so it is the only one whose listener is
    // removed.
    view.setOnClickListener(null);
    view = null;
  }
}
