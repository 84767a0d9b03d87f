/*
 * Connects MoreBusinessActivity's two view fields to their views by id and detaches them again on
 * unbind. It looks them up in the window's decor view unless another root view is given. Unbind
 * can run only once; a second call throws because the target has already been cleared.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class MoreBusinessActivity_ViewBinding implements Unbinder {
  private MoreBusinessActivity target;

  public MoreBusinessActivity_ViewBinding(MoreBusinessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreBusinessActivity_ViewBinding(MoreBusinessActivity target, View source) {
    this.target = target;

    // The lookup fails with an error naming the field if the view is missing or has a different
    // type.
    target.rvMoreBusiness = Utils.findRequiredViewAsType(source, R.id.rv_more_business, "field 'rvMoreBusiness'", RecyclerView.class);
    target.srlMoreBusiness = Utils.findRequiredViewAsType(source, R.id.srl_more_business, "field 'srlMoreBusiness'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MoreBusinessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMoreBusiness = null;
    target.srlMoreBusiness = null;
  }
}
