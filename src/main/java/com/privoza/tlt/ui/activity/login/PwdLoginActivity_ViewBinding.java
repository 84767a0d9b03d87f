/*
 * Binds PwdLoginActivity's four view fields from a root view and sends sign-in taps to
 * onViewClicked. It keeps the sign-in view so that unbind can detach its listener after clearing
 * the fields.
 */
package com.privoza.tlt.ui.activity.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.ClearableEditText;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.login.InputPhoneView;

public class PwdLoginActivity_ViewBinding implements Unbinder {
    private PwdLoginActivity target;

    private View viewSignIn;

    /**
     * Uses the window's decor view as the root, so the content view must already be set.
     */
    public PwdLoginActivity_ViewBinding(PwdLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PwdLoginActivity_ViewBinding(final PwdLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type, so
        // a layout mismatch fails at bind time.
        target.titlePwdLogin = Utils.findRequiredViewAsType(source, R.id.title_pwd_login, "field 'titlePwdLogin'", TemplateTitle.class);
        target.editPsw = Utils.findRequiredViewAsType(source, R.id.edit_psw, "field 'editPsw'", ClearableEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'tvSignIn' and method 'onViewClicked'");
        target.tvSignIn = Utils.castView(view, R.id.tv_sign_in, "field 'tvSignIn'", RTextView.class);
        viewSignIn = view;
        // DebouncingOnClickListener drops a click that follows too closely on another, which keeps
        // quick double taps from sending two sign-in requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mInputPhoneView = Utils.findRequiredViewAsType(source, R.id.pwd_login_input_view, "field 'mInputPhoneView'", InputPhoneView.class);
    }

    @Override
    public void unbind() {
        PwdLoginActivity target = this.target;
        // Calling unbind a second time throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlePwdLogin = null;
        target.editPsw = null;
        target.tvSignIn = null;
        target.mInputPhoneView = null;

        // Removing the listener drops the view's reference to the anonymous class, which holds the
        // activity.
        viewSignIn.setOnClickListener(null);
        viewSignIn = null;

    }
}
