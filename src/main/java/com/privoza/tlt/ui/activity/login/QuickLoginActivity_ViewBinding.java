/*
 * Connects QuickLoginActivity to its layout. The constructor fills four view fields and attaches
 * debounced click listeners to five views. tv_send_code goes to sendCode, the password-login and
 * WeChat views go to onViewClicked, and the two text links go to onDeclareClicked and
 * onPrivacyClicked. Each clickable view is kept in its own field, so unbind can detach its
 * listener after clearing the activity's fields.
 */
package com.privoza.tlt.ui.activity.login;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.login.InputPhoneView;

public class QuickLoginActivity_ViewBinding implements Unbinder {
    private QuickLoginActivity target;

    private View viewSendCode;
    private View viewUsePswForLogin;
    private View viewWechatSignIn;
    private View viewDeclareText;
    private View viewPrivacyText;

    public QuickLoginActivity_ViewBinding(QuickLoginActivity target) {
        // Roots the lookup at the window's decor view, so the activity's content must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public QuickLoginActivity_ViewBinding(final QuickLoginActivity target, View source) {
        this.target = target;

        View view;
        target.titleQuickLogin = Utils.findRequiredViewAsType(source, R.id.title_quick_login, "field 'titleQuickLogin'", TemplateTitle.class);
        target.mInputPhoneView = Utils.findRequiredViewAsType(source, R.id.quick_login_input_phone, "field 'mInputPhoneView'", InputPhoneView.class);
        // tv_send_code is both a field and a click target, so it is found once, cast for the field
        // and then given its listener.
        view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'sendCode'");
        target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", RTextView.class);
        viewSendCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendCode();
            }
        });
        // The checkbox is bound as a field only, and the activity sets its listener itself.
        target.cbAgreePrivacy = Utils.findRequiredViewAsType(source, R.id.cb_agree_privacy, "field 'cbAgreePrivacy'", AppCompatCheckBox.class);
        // These views have no activity field, so the stored View is the only reference unbind has
        // for removing the listener.
        view = Utils.findRequiredView(source, R.id.tv_use_psw_for_login, "method 'onViewClicked'");
        viewUsePswForLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This view and the WeChat button call the same method, which branches on the
                // view's id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_wechat_sign_in, "method 'onViewClicked'");
        viewWechatSignIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_declare_text, "method 'onDeclareClicked'");
        viewDeclareText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeclareClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy_text, "method 'onPrivacyClicked'");
        viewPrivacyText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPrivacyClicked();
            }
        });
    }

    @Override
    public void unbind() {
        QuickLoginActivity target = this.target;
        // Calling unbind a second time throws rather than clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleQuickLogin = null;
        target.mInputPhoneView = null;
        target.tvSendCode = null;
        target.cbAgreePrivacy = null;

        // Detaching each listener drops the anonymous class from the view, so the view no longer
        // reaches the activity through it.
        viewSendCode.setOnClickListener(null);
        viewSendCode = null;
        viewUsePswForLogin.setOnClickListener(null);
        viewUsePswForLogin = null;
        viewWechatSignIn.setOnClickListener(null);
        viewWechatSignIn = null;
        viewDeclareText.setOnClickListener(null);
        viewDeclareText = null;
        viewPrivacyText.setOnClickListener(null);
        viewPrivacyText = null;

    }
}
