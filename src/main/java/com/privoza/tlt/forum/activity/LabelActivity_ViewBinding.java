/*
 * Assigns LabelActivity's single RecyclerView field from a root view and clears it on unbind;
 * there are no click handlers to detach.
 */
package com.privoza.tlt.forum.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class LabelActivity_ViewBinding implements Unbinder {
  private LabelActivity target;

  public LabelActivity_ViewBinding(LabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LabelActivity_ViewBinding(LabelActivity target, View source) {
    this.target = target;

    target.labelList = Utils.findRequiredViewAsType(source, R.id.label_list, "field 'labelList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LabelActivity target = this.target;
    // Throws on a second unbind(), since target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelList = null;
  }
}
