/*
 * Looks up the guide screen's ViewPager and CircleIndicator by id inside a source view, assigns
 * them to the activity's bound fields, and nulls those fields again on unbind. The one-argument
 * constructor uses the window's decor view as the source. findRequiredViewAsType throws if a view
 * is missing or has the wrong type.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

import me.relex.circleindicator.CircleIndicator;

public class NewGuideActivity_ViewBinding implements Unbinder {
  private NewGuideActivity target;

  public NewGuideActivity_ViewBinding(NewGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewGuideActivity_ViewBinding(NewGuideActivity target, View source) {
    this.target = target;

    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", ViewPager.class);
    target.indicatorGuide = Utils.findRequiredViewAsType(source, R.id.indicator_guide, "field 'indicatorGuide'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    NewGuideActivity target = this.target;
    // Bindings can be cleared only once: the first call nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGuide = null;
    target.indicatorGuide = null;
  }
}
