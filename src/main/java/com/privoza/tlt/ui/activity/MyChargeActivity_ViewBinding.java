/*
 * Binds MyChargeActivity's charge image and title fields from a source view tree and nulls them on
 * unbind. The single-argument constructor uses the window's decor view, so the content view must
 * already be set.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class MyChargeActivity_ViewBinding implements Unbinder {
  private MyChargeActivity target;

  public MyChargeActivity_ViewBinding(MyChargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyChargeActivity_ViewBinding(MyChargeActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or is not an ImageView; the quoted text names the field in the
    // error.
    target.img_charge_stander = Utils.findRequiredViewAsType(source, R.id.img_charge_stander, "field 'img_charge_stander'", ImageView.class);
    target.my_charge_title = Utils.findRequiredViewAsType(source, R.id.my_charge_title, "field 'my_charge_title'", TemplateTitle.class);
  }

  @Override
  public void unbind() {
    MyChargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so repeat calls fail at the guard above.
    this.target = null;

    target.img_charge_stander = null;
    target.my_charge_title = null;
  }
}
