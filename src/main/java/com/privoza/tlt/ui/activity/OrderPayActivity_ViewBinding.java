/*
 * Connects OrderPayActivity's views by id. The constructor fills the activity's title, list and
 * total-price fields and wires the confirm button to onConfirmPay, and unbind undoes all of it.
 * Binding must happen before the activity reads those fields, and unbind may run only once.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class OrderPayActivity_ViewBinding implements Unbinder {
    private OrderPayActivity target;

    private View confirmPayView;

    public OrderPayActivity_ViewBinding(OrderPayActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public OrderPayActivity_ViewBinding(final OrderPayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in the message.
        target.titleOrderPay = Utils.findRequiredViewAsType(source, R.id.title_order_pay, "field 'titleOrderPay'", TemplateTitle.class);
        target.mPayList = Utils.findRequiredViewAsType(source, R.id.pay_list, "field 'mPayList'", RecyclerView.class);
        target.mTotalPriceText = Utils.findRequiredViewAsType(source, R.id.rtv_total_price, "field 'mTotalPriceText'", RTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm_pay, "method 'onConfirmPay'");
        confirmPayView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap starts only
        // one payment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onConfirmPay();
            }
        });
    }

    @Override
    public void unbind() {
        OrderPayActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleOrderPay = null;
        target.mPayList = null;
        target.mTotalPriceText = null;

        // Detaches the listener so the button no longer refers to the activity.
        confirmPayView.setOnClickListener(null);
        confirmPayView = null;
    }
}
