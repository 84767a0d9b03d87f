/*
 * Connects ComplaintActivity's annotated fields to views in its layout and routes clicks on the
 * evidence icon and the submit button to onViewClicked; unbind undoes all of it. The one-argument
 * constructor searches the window's decor view. Each required lookup throws, naming the field or
 * method, if the view is absent, and DebouncingOnClickListener drops extra taps that arrive before
 * the previous one is handled.
 */
package com.privoza.tlt.forum.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rey.material.widget.EditText;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class ComplaintActivity_ViewBinding implements Unbinder {
    private ComplaintActivity target;

    /**
     * Kept only so unbind can detach the click listeners.
     */
    private View ivComplaintEvidenceView;
    private View submitComplaintView;

    public ComplaintActivity_ViewBinding(ComplaintActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ComplaintActivity_ViewBinding(final ComplaintActivity target, View source) {
        this.target = target;

        target.titleComplaint = Utils.findRequiredViewAsType(source, R.id.title_complaint, "field 'titleComplaint'", TemplateTitle.class);
        target.rvComplaint = Utils.findRequiredViewAsType(source, R.id.rv_complaint, "field 'rvComplaint'", RecyclerView.class);
        target.textFieldEtCharCounter = Utils.findRequiredViewAsType(source, R.id.textfield_et_char_counter, "field 'textFieldEtCharCounter'", EditText.class);

        // This view backs both a field and a click handler, so it is found once, then cast and
        // stored.
        View view = Utils.findRequiredView(source, R.id.iv_complaint_evidence, "field 'ivComplaintEvidence' and method 'onViewClicked'");
        target.ivComplaintEvidence = Utils.castView(view, R.id.iv_complaint_evidence, "field 'ivComplaintEvidence'", AppCompatImageView.class);
        ivComplaintEvidenceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.rvComplaintEvidence = Utils.findRequiredViewAsType(source, R.id.rv_complaint_evidence, "field 'rvComplaintEvidence'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.btn_submit_complaint, "method 'onViewClicked'");
        submitComplaintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ComplaintActivity target = this.target;
        // A second unbind throws, so bindings must be cleared exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleComplaint = null;
        target.rvComplaint = null;
        target.textFieldEtCharCounter = null;
        target.ivComplaintEvidence = null;
        target.rvComplaintEvidence = null;

        // The anonymous listeners capture the activity, so removing them keeps the views from
        // holding it.
        ivComplaintEvidenceView.setOnClickListener(null);
        ivComplaintEvidenceView = null;

        submitComplaintView.setOnClickListener(null);
        submitComplaintView = null;
    }
}
