/*
 * Binds fifteen views of the order-submission screen onto fields of the target activity, and
 * unbinds them later. The constructor looks up each view by id under a root view and casts it to
 * the declared widget type. unbind nulls the same fields and drops the target. Binding happens
 * once per instance, and unbind may be called only once after it.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class SubmitOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as already
   * cleared.
   */
  private SubmitOrderActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  public SubmitOrderActivity_ViewBinding(SubmitOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubmitOrderActivity_ViewBinding(SubmitOrderActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is absent under the root or
    // the view is not of the given class; lookups run in this order, so the first bad id is the
    // one reported.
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
    target.linerChooseOtherPayType = Utils.findRequiredViewAsType(source, R.id.liner_choose_other_pay_type, "field 'linerChooseOtherPayType'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and then nulling this.target makes a second unbind throw instead of
    // clearing the fields twice.
    SubmitOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its references to views from the released layout.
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
    target.linerChooseOtherPayType = null;
  }
}
