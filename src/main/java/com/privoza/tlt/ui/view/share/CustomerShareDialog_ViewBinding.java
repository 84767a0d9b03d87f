/*
 * Wires CustomerShareDialog's annotated fields and its cancel click to views found in the dialog's
 * window, and undoes that wiring in unbind. ButterKnife.bind(dialog) reaches the one-argument
 * constructor, which searches the decor view. Each required lookup throws if its id is missing or
 * its view has the wrong type.
 */
package com.privoza.tlt.ui.view.share;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;

public class CustomerShareDialog_ViewBinding implements Unbinder {
  private CustomerShareDialog target;

  private View cancelView;

  public CustomerShareDialog_ViewBinding(CustomerShareDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomerShareDialog_ViewBinding(final CustomerShareDialog target, View source) {
    this.target = target;

    View view;
    target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", RTextView.class);
    target.listSharePlat = Utils.findRequiredViewAsType(source, R.id.list_share_plat, "field 'listSharePlat'", RecyclerView.class);
    target.linerMyBtn = Utils.findRequiredViewAsType(source, R.id.liner_my_btn, "field 'linerMyBtn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_customer_cancel, "method 'onClick'");
    cancelView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before it
    // forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CustomerShareDialog target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareTitle = null;
    target.listSharePlat = null;
    target.linerMyBtn = null;

    // Removing the listener stops the cancel view from holding a reference to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
