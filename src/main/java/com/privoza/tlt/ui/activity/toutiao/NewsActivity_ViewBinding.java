/*
 * Wires a NewsActivity to its layout. The constructor looks up the tab strip, view pager, category
 * icon, title bar and a RelativeLayout, stores each in a field of the activity, and makes taps on
 * the category icon call openChannelUI(). Every lookup is required, so a missing id makes
 * construction throw. unbind() clears all five fields and the icon's listener, and a second call
 * throws.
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

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  private View view;

  public NewsActivity_ViewBinding(NewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    this.target = target;

    View view;
    target.mTab = Utils.findRequiredViewAsType(source,  R.id.tab, "field 'mTab'", ColorTrackTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source,  R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // The category icon is found once as a plain View and then cast to ImageView for the field, so
    // one lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source,  R.id.icon_category, "field 'iconCategory' and method 'openChannelUI'");
    target.iconCategory = Utils.castView(view,  R.id.icon_category, "field 'iconCategory'", ImageView.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openChannelUI();
      }
    });
    target.templateTitle = Utils.findRequiredViewAsType(source,  R.id.template_title, "field 'templateTitle'", TemplateTitle.class);
    target.rl_lab = Utils.findRequiredViewAsType(source,  R.id.rl_lab, "field 'rl_lab'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewsActivity target = this.target;
    // Guards against a second unbind, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
    target.iconCategory = null;
    target.templateTitle = null;
    target.rl_lab = null;

    // Only the category icon got a listener, so it is the one view cleared here.
    view.setOnClickListener(null);
    view = null;
  }
}
