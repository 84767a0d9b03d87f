/*
 * Looks up TipFragment's tip recycler view by id and clears it on unbind; a second unbind throws.
 */
package com.privoza.tlt.forum.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class TipFragment_ViewBinding implements Unbinder {
  private TipFragment target;

  public TipFragment_ViewBinding(TipFragment target, View source) {
    this.target = target;

    // The id is required, so binding throws if the layout has no recycler_tip.
    target.recyclerTip = Utils.findRequiredViewAsType(source, R.id.recycler_tip, "field 'recyclerTip'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerTip = null;
  }
}
