/*
 * Connects OperatePwdActivity's annotated fields to views found in a source view. It routes clicks
 * on the send-code and update buttons to onViewClicked through debouncing listeners. The two
 * clickable views are kept so that unbind can detach their listeners. unbind then clears the
 * activity's fields, and a second call throws.
 */
package com.privoza.tlt.ui.activity.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.ClearableEditText;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.login.InputPhoneView;

public class OperatePwdActivity_ViewBinding implements Unbinder {
  private OperatePwdActivity target;

  private View tvSendCodeView;

  private View tvUpdatePwdView;

  public OperatePwdActivity_ViewBinding(OperatePwdActivity target) {
    // Uses the window's decor view, so the content view must already be set, as onCreate does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public OperatePwdActivity_ViewBinding(final OperatePwdActivity target, View source) {
    this.target = target;

    View view;
    // The text argument only labels the field in the error raised when the id is missing or has
    // another type.
    target.editVcCode = Utils.findRequiredViewAsType(source, R.id.edit_vc_code, "field 'editVcCode'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    tvSendCodeView = view;
    // Both buttons share onViewClicked, which tells them apart by view id; the debouncing listener
    // drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.editNewPsw = Utils.findRequiredViewAsType(source, R.id.edit_new_psw, "field 'editNewPsw'", ClearableEditText.class);
    target.titleOperatePwd = Utils.findRequiredViewAsType(source, R.id.title_operate_pwd, "field 'titleOperatePwd'", TemplateTitle.class);
    view = Utils.findRequiredView(source, R.id.tv_update_pwd, "field 'tvUpdatePwd' and method 'onViewClicked'");
    target.tvUpdatePwd = Utils.castView(view, R.id.tv_update_pwd, "field 'tvUpdatePwd'", RTextView.class);
    tvUpdatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mInputPhoneView = Utils.findRequiredViewAsType(source, R.id.operate_psw_input_view, "field 'mInputPhoneView'", InputPhoneView.class);
  }

  @Override
  public void unbind() {
    OperatePwdActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editVcCode = null;
    target.tvSendCode = null;
    target.editNewPsw = null;
    target.titleOperatePwd = null;
    target.tvUpdatePwd = null;
    target.mInputPhoneView = null;

    // Listeners are removed from the kept views so they no longer reference the activity.
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
    tvUpdatePwdView.setOnClickListener(null);
    tvUpdatePwdView = null;
  }
}
