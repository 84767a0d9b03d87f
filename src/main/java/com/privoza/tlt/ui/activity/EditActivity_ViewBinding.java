/*
 * Binds EditActivity's title bar and edit field from a view tree, throwing if either id is missing
 * or has the wrong type. unbind nulls both fields and may run only once.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruffian.library.widget.REditText;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class EditActivity_ViewBinding implements Unbinder {
  private EditActivity target;

  public EditActivity_ViewBinding(EditActivity target) {
    // With no source given, the views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EditActivity_ViewBinding(EditActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'title'", TemplateTitle.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editText'", REditText.class);
  }

  @Override
  public void unbind() {
    EditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target makes a second unbind throw.
    this.target = null;

    target.title = null;
    target.editText = null;
  }
}
