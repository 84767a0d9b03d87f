/*
 * Connects VerifyActivity's four annotated view fields to its layout and wires the resend and
 * agreement views to onViewClicked and agreement through debouncing click listeners. unbind clears
 * the same fields and listeners and can only run once.
 */
package com.privoza.tlt.ui.activity.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.editText.UnderLineEditText;

public class VerifyActivity_ViewBinding implements Unbinder {
    private VerifyActivity target;

    private View tvResendCodeView;
    private View tvAgreementView;

    public VerifyActivity_ViewBinding(VerifyActivity target) {
        // With no root given, views are searched under the window's decor view, which holds the
        // whole layout set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public VerifyActivity_ViewBinding(final VerifyActivity target, View source) {
        this.target = target;

        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.edtInputCode = Utils.findRequiredViewAsType(source, R.id.edt_input_code, "field 'edtInputCode'", UnderLineEditText.class);
        // The resend view is both a field and a click target. It is fetched once, cast for the
        // field, and kept so unbind can clear its listener.
        View view = Utils.findRequiredView(source, R.id.tv_resend_code, "field 'tvResendCode' and method 'onViewClicked'");
        target.tvResendCode = Utils.castView(view, R.id.tv_resend_code, "field 'tvResendCode'", TextView.class);
        tvResendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.titleInputVcCode = Utils.findRequiredViewAsType(source, R.id.title_input_vc_code, "field 'titleInputVcCode'", TemplateTitle.class);

        // The agreement view only has a click handler, so no activity field is set for it.
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'agreement'");
        tvAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.agreement();
            }
        });
    }

    @Override
    public void unbind() {
        VerifyActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMobile = null;
        target.edtInputCode = null;
        target.tvResendCode = null;
        target.titleInputVcCode = null;

        tvResendCodeView.setOnClickListener(null);
        tvResendCodeView = null;
        tvAgreementView.setOnClickListener(null);
        tvAgreementView = null;
    }
}
