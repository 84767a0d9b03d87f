/*
 * Wires BindWxClientAcitivity to its layout. The constructor looks up each bound view by id, casts
 * it into the matching field of the target and attaches debounced click listeners to the region
 * view, the send-code view and the bind button. The three listener views are kept in fields so
 * that unbind can detach their listeners after clearing the target's fields.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.ClearableEditText;
import com.privoza.tlt.ui.view.TemplateTitle;

public class BindWxClientAcitivity_ViewBinding implements Unbinder {
  private BindWxClientAcitivity target;

  private View view7f0906e9;

  private View view7f0907c1;

  private View view7f0900d1;

  public BindWxClientAcitivity_ViewBinding(BindWxClientAcitivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BindWxClientAcitivity_ViewBinding(final BindWxClientAcitivity target, View source) {
    this.target = target;

    View view;
    target.titleBindWx = Utils.findRequiredViewAsType(source, R.id.title_bind_wx, "field 'titleBindWx'", TemplateTitle.class);
    // findRequiredView fails with the quoted description when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_choose_area, "field 'tvChooseArea' and method 'onViewClicked'");
    target.tvChooseArea = Utils.castView(view, R.id.tv_choose_area, "field 'tvChooseArea'", TextView.class);
    view7f0906e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The region view goes to the no-argument onViewClicked, which opens the area picker.
        target.onViewClicked();
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearableEditText.class);
    target.etVcCode = Utils.findRequiredViewAsType(source, R.id.et_vc_code, "field 'etVcCode'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_vc_code, "field 'tvSendVcCode' and method 'onViewClicked'");
    target.tvSendVcCode = Utils.castView(view, R.id.tv_send_vc_code, "field 'tvSendVcCode'", TextView.class);
    view7f0907c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The send-code view and the bind button share onViewClicked(View), which switches on the
        // view id.
        target.onViewClicked(v);
      }
    });
    target.linerVcCode = Utils.findRequiredViewAsType(source, R.id.liner_vc_code, "field 'linerVcCode'", LinearLayout.class);
    target.linerBindWx = Utils.findRequiredViewAsType(source, R.id.liner_bind_wx, "field 'linerBindWx'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_wx, "field 'btnBindWx' and method 'onViewClicked'");
    target.btnBindWx = Utils.castView(view, R.id.btn_bind_wx, "field 'btnBindWx'", Button.class);
    view7f0900d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindWxClientAcitivity target = this.target;
    // A second unbind throws, since the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBindWx = null;
    target.tvChooseArea = null;
    target.etPhone = null;
    target.etVcCode = null;
    target.tvSendVcCode = null;
    target.linerVcCode = null;
    target.linerBindWx = null;
    target.btnBindWx = null;

    // Removing the listeners drops the anonymous classes' hold on the target activity.
    view7f0906e9.setOnClickListener(null);
    view7f0906e9 = null;
    view7f0907c1.setOnClickListener(null);
    view7f0907c1 = null;
    view7f0900d1.setOnClickListener(null);
    view7f0900d1 = null;
  }
}
