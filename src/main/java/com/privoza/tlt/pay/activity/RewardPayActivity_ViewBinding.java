/*
 * Connects RewardPayActivity's annotated fields and click handler to its views. The constructor
 * looks up the title bar, pay list and total-price text in the given view tree and wires the
 * confirm button to onConfirmPay; unbind reverses all of this.
 */
package com.privoza.tlt.pay.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class RewardPayActivity_ViewBinding implements Unbinder {
  private RewardPayActivity target;

  private View confirmPayView;

  public RewardPayActivity_ViewBinding(RewardPayActivity target) {
    // With no explicit root, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RewardPayActivity_ViewBinding(final RewardPayActivity target, View source) {
    this.target = target;

    target.titleOrderPay = Utils.findRequiredViewAsType(source, R.id.title_order_pay, "field 'titleOrderPay'", TemplateTitle.class);
    target.mPayList = Utils.findRequiredViewAsType(source, R.id.pay_list, "field 'mPayList'", RecyclerView.class);
    target.mTotalPriceText = Utils.findRequiredViewAsType(source, R.id.rtv_total_price, "field 'mTotalPriceText'", RTextView.class);
    // Kept in a field so unbind can detach the listener; DebouncingOnClickListener ignores
    // repeated clicks that fire in quick succession.
    View view = Utils.findRequiredView(source, R.id.tv_confirm_pay, "method 'onConfirmPay'");
    confirmPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmPay();
      }
    });
  }

  @Override
  public void unbind() {
    RewardPayActivity target = this.target;
    // Unbinding a second time fails, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleOrderPay = null;
    target.mPayList = null;
    target.mTotalPriceText = null;

    confirmPayView.setOnClickListener(null);
    confirmPayView = null;
  }
}
