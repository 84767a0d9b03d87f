/*
 * Wires a ToutiaoActivity to its tab layout, view pager, category icon, title bar and container
 * layout found under a root view. It also routes debounced clicks on the category icon to
 * openChannelUI. unbind nulls all five fields and removes the icon's listener. It may run only
 * once per binding.
 */
package com.privoza.tlt.ui.activity.toutiao;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

public class ToutiaoActivity_ViewBinding implements Unbinder {
  private ToutiaoActivity target;

  /**
   * The category icon view, kept so that unbind can detach its listener.
   */
  private View viewIconCategory;

  public ToutiaoActivity_ViewBinding(ToutiaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ToutiaoActivity_ViewBinding(final ToutiaoActivity target, View source) {
    this.target = target;

    View view;
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", ColorTrackTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // This view is both a field and a click source, so it is looked up once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.icon_category, "field 'iconCategory' and method 'openChannelUI'");
    target.iconCategory = Utils.castView(view, R.id.icon_category, "field 'iconCategory'", ImageView.class);
    viewIconCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openChannelUI();
      }
    });
    target.templateTitle = Utils.findRequiredViewAsType(source, R.id.template_title, "field 'templateTitle'", TemplateTitle.class);
    target.rl_lab = Utils.findRequiredViewAsType(source, R.id.rl_lab, "field 'rl_lab'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ToutiaoActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
    target.iconCategory = null;
    target.templateTitle = null;
    target.rl_lab = null;

    viewIconCategory.setOnClickListener(null);
    viewIconCategory = null;
  }
}
