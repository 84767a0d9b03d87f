/*
 * Connects LifeServiceActivity to its layout by looking up its RecyclerView and SwipeRefreshLayout
 * by id and assigning them to its fields. The one-argument constructor searches from the window's
 * decor view. unbind nulls both fields, and a second call throws IllegalStateException.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class LifeServiceActivity_ViewBinding implements Unbinder {
  private LifeServiceActivity target;

  public LifeServiceActivity_ViewBinding(LifeServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LifeServiceActivity_ViewBinding(LifeServiceActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or the view has another type, and the quoted text names the
    // field in the error.
    target.rvLifeService = Utils.findRequiredViewAsType(source, R.id.rv_life_service, "field 'rvLifeService'", RecyclerView.class);
    target.srlLifeService = Utils.findRequiredViewAsType(source, R.id.srl_life_service, "field 'srlLifeService'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LifeServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLifeService = null;
    target.srlLifeService = null;
  }
}
