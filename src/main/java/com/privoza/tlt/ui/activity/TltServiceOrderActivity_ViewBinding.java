/*
 * Wires TltServiceOrderActivity's ten order and contact TextViews and its submit button from a
 * view tree, and undoes that wiring in unbind(). The constructor must run after the layout is set,
 * because every lookup is required and fails if its id is missing. unbind() may run only once.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

/**
 * Binds the order summary texts of TltServiceOrderActivity and its submit button's click.
 */
public class TltServiceOrderActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(), which also marks the binding as released.
   */
  private TltServiceOrderActivity target;

  private View btnSubmitView;

  public TltServiceOrderActivity_ViewBinding(TltServiceOrderActivity target) {
    // Uses the window's decor view as the root to search, since it holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public TltServiceOrderActivity_ViewBinding(final TltServiceOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // text names the field in that error.
    target.tv_order_type = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tv_order_type'", TextView.class);
    target.tv_product = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tv_product'", TextView.class);
    target.tv_product_num = Utils.findRequiredViewAsType(source, R.id.tv_product_num, "field 'tv_product_num'", TextView.class);
    target.tv_contact_name = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tv_contact_name'", TextView.class);
    target.tv_contact_phone = Utils.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'tv_contact_phone'", TextView.class);
    target.tv_contact_email = Utils.findRequiredViewAsType(source, R.id.tv_contact_email, "field 'tv_contact_email'", TextView.class);
    target.tv_contact_address = Utils.findRequiredViewAsType(source, R.id.tv_contact_address, "field 'tv_contact_address'", TextView.class);
    target.tv_get_time = Utils.findRequiredViewAsType(source, R.id.tv_get_time, "field 'tv_get_time'", TextView.class);
    target.tv_order_total_money = Utils.findRequiredViewAsType(source, R.id.tv_order_total_money, "field 'tv_order_total_money'", TextView.class);
    target.tv_card_id = Utils.findRequiredViewAsType(source, R.id.tv_card_id, "field 'tv_card_id'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'btn_submit'");
    btnSubmitView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_submit();
      }
    });
  }

  @Override
  public void unbind() {
    TltServiceOrderActivity target = this.target;
    // A second unbind() fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_order_type = null;
    target.tv_product = null;
    target.tv_product_num = null;
    target.tv_contact_name = null;
    target.tv_contact_phone = null;
    target.tv_contact_email = null;
    target.tv_contact_address = null;
    target.tv_get_time = null;
    target.tv_order_total_money = null;
    target.tv_card_id = null;

    // Removing the listener drops the anonymous class's reference to the activity, not only the
    // field references.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
