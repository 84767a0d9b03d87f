/*
 * Binds IndexFragment's four view fields from its layout and sends clicks on the customer-service
 * image to onViewClicked. That method takes no argument, so the clicked view is dropped. unbind
 * undoes both steps and may run only once.
 */
package com.privoza.tlt.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.nested_scrolling_layout.NestedScrollingParent2LayoutImpl3;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  private View viewCustomerServer;

  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.indexRecyclerview = Utils.findRequiredViewAsType(source, R.id.index_recyclerview, "field 'indexRecyclerview'", RecyclerView.class);
    target.srlIndex = Utils.findRequiredViewAsType(source, R.id.srl_index, "field 'srlIndex'", SmartRefreshLayout.class);
    target.mNestedScrollingParent2LayoutImpl3 = Utils.findRequiredViewAsType(source, R.id.index_nested_scrolling_layout3, "field 'mNestedScrollingParent2LayoutImpl3'", NestedScrollingParent2LayoutImpl3.class);
    View view;
    // The image has no field of its own; its view is kept here only so that unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.img_customer_server, "method 'onViewClicked'");
    viewCustomerServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // The first call nulls target, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment must not touch these views until it is bound again.
    target.fakeStatusBar = null;
    target.indexRecyclerview = null;
    target.srlIndex = null;
    target.mNestedScrollingParent2LayoutImpl3 = null;

    viewCustomerServer.setOnClickListener(null);
    viewCustomerServer = null;
  }
}
