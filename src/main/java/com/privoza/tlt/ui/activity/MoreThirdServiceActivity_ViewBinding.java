/*
 * Binds MoreThirdServiceActivity's title and RecyclerView fields from a source view tree and
 * clears them on unbind. The single-argument constructor uses the window's decor view, so it needs
 * the content view to be set first.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class MoreThirdServiceActivity_ViewBinding implements Unbinder {
  private MoreThirdServiceActivity target;

  public MoreThirdServiceActivity_ViewBinding(MoreThirdServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreThirdServiceActivity_ViewBinding(MoreThirdServiceActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_more_third_service, "field 'title'", TemplateTitle.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.mRecycleView, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MoreThirdServiceActivity target = this.target;
    // A second unbind throws here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mRecycleView = null;
  }
}
