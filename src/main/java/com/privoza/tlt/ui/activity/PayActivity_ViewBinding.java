/*
 * Connects PayActivity's annotated fields to views in its layout and wires the offline-pay row to
 * onViewClicked, then undoes all of it in unbind. The binding must happen after setContentView,
 * because every lookup is required and fails when an id is absent. ButterKnife.bind in onCreate
 * runs after setContentView.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View rlOfflinePayTypeView;

  public PayActivity_ViewBinding(PayActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.tv_count_down = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tv_count_down'", TextView.class);
    target.tv_product = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tv_product'", TextView.class);
    target.tv_product_price = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tv_product_price'", TextView.class);
    target.rl_ali_pay = Utils.findRequiredViewAsType(source, R.id.rl_ali_pay, "field 'rl_ali_pay'", RelativeLayout.class);
    target.rl_ali_qr_pay = Utils.findRequiredViewAsType(source, R.id.rl_ali_qr_pay, "field 'rl_ali_qr_pay'", RelativeLayout.class);
    target.rl_wx_pay = Utils.findRequiredViewAsType(source, R.id.rl_wx_pay, "field 'rl_wx_pay'", RelativeLayout.class);
    target.rl_wx_qr_pay = Utils.findRequiredViewAsType(source, R.id.rl_wx_qr_pay, "field 'rl_wx_qr_pay'", RelativeLayout.class);
    target.img_choose_ali = Utils.findRequiredViewAsType(source, R.id.img_choose_ali, "field 'img_choose_ali'", ImageView.class);
    target.img_choose_wx = Utils.findRequiredViewAsType(source, R.id.img_choose_wx, "field 'img_choose_wx'", ImageView.class);
    target.img_choose_ali_qr = Utils.findRequiredViewAsType(source, R.id.img_choose_ali_qr, "field 'img_choose_ali_qr'", ImageView.class);
    target.img_choose_wx_qr = Utils.findRequiredViewAsType(source, R.id.img_choose_wx_qr, "field 'img_choose_wx_qr'", ImageView.class);
    target.img_choose_tlt = Utils.findRequiredViewAsType(source, R.id.img_choose_tlt, "field 'img_choose_tlt'", ImageView.class);
    target.rl_tlt_pay = Utils.findRequiredViewAsType(source, R.id.rl_tlt_pay, "field 'rl_tlt_pay'", RelativeLayout.class);
    target.btn_commit_pay = Utils.findRequiredViewAsType(source, R.id.btn_commit_pay, "field 'btn_commit_pay'", Button.class);
    target.payOrderTitle = Utils.findRequiredViewAsType(source, R.id.pay_order_title, "field 'payOrderTitle'", TemplateTitle.class);
    target.linerChoosePayType = Utils.findRequiredViewAsType(source, R.id.liner_choose_pay_type, "field 'linerChoosePayType'", LinearLayout.class);
    // A plain required lookup, since this view is not stored on the activity; only its click is
    // bound.
    view = Utils.findRequiredView(source, R.id.rl_offline_pay_type, "method 'onViewClicked'");
    rlOfflinePayTypeView = view;
    // The debouncing listener drops repeat clicks that arrive in the same frame, so a quick double
    // tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was cleared the
    // first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.tv_count_down = null;
    target.tv_product = null;
    target.tv_product_price = null;
    target.rl_ali_pay = null;
    target.rl_ali_qr_pay = null;
    target.rl_wx_pay = null;
    target.rl_wx_qr_pay = null;
    target.img_choose_ali = null;
    target.img_choose_wx = null;
    target.img_choose_ali_qr = null;
    target.img_choose_wx_qr = null;
    target.img_choose_tlt = null;
    target.rl_tlt_pay = null;
    target.btn_commit_pay = null;
    target.payOrderTitle = null;
    target.linerChoosePayType = null;

    // Removes the listener so the view no longer holds the anonymous class that refers to target.
    rlOfflinePayTypeView.setOnClickListener(null);
    rlOfflinePayTypeView = null;
  }
}
