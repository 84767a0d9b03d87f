/*
 * Connects WxAuthLoginActivity's four view fields to its layout and routes clicks on the bind and
 * send-code views to the single onViewClicked(View), which branches on the view id. unbind clears
 * the fields and both listeners, and can only run once.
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
import com.privoza.tlt.ui.view.login.InputPhoneView;

public class WxAuthLoginActivity_ViewBinding implements Unbinder {
    private WxAuthLoginActivity target;

    private View tvBindWxView;
    private View tvSendCodeView;

    public WxAuthLoginActivity_ViewBinding(WxAuthLoginActivity target) {
        // With no root given, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public WxAuthLoginActivity_ViewBinding(final WxAuthLoginActivity target, View source) {
        this.target = target;

        // Each clickable view is fetched once, cast for its field, and kept so unbind can remove
        // its listener.
        View view = Utils.findRequiredView(source, R.id.tv_bind_wx, "field 'tvBindWx' and method 'onViewClicked'");
        target.tvBindWx = Utils.castView(view, R.id.tv_bind_wx, "field 'tvBindWx'", RTextView.class);
        tvBindWxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through because onViewClicked switches on its id to
                // tell the two buttons apart.
                target.onViewClicked(p0);
            }
        });

        // These two views are fields only and get no click listener.
        target.mInputPhoneView = Utils.findRequiredViewAsType(source, R.id.wx_auth_login_input_view, "field 'mInputPhoneView'", InputPhoneView.class);
        target.editVcCode = Utils.findRequiredViewAsType(source, R.id.edit_vc_code, "field 'editVcCode'", ClearableEditText.class);

        view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onViewClicked'");
        target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
        tvSendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WxAuthLoginActivity target = this.target;
        // Calling unbind twice throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBindWx = null;
        target.mInputPhoneView = null;
        target.editVcCode = null;
        // The activity's tick handler and finishTimer check tvSendCode for null, so a tick after
        // unbinding skips the view.
        target.tvSendCode = null;

        tvBindWxView.setOnClickListener(null);
        tvBindWxView = null;
        tvSendCodeView.setOnClickListener(null);
        tvSendCodeView = null;
    }
}
