/*
 * Connects AdvertisementActivity's ButterKnife fields and click handlers to its views, and undoes
 * that on unbind. The one-argument constructor searches the window's decor view. The view lookup
 * finds iv_ad and rl_kill_ad, casts them into their fields and keeps them for unbinding. It routes
 * their clicks through debouncing listeners to ivAdClick and killAdClick, and also fills
 * tvCountDown.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class AdvertisementActivity_ViewBinding implements Unbinder {
  private AdvertisementActivity target;

  private View viewIvAd;

  private View viewRlKillAd;

  public AdvertisementActivity_ViewBinding(AdvertisementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdvertisementActivity_ViewBinding(final AdvertisementActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names if the layout lacks this id,
    // so a missing view shows up at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'ivAdClick'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    viewIvAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivAdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_kill_ad, "field 'rlKillAd' and method 'killAdClick'");
    target.rlKillAd = Utils.castView(view, R.id.rl_kill_ad, "field 'rlKillAd'", RelativeLayout.class);
    viewRlKillAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.killAdClick();
      }
    });
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
  }

  @Override
  public void unbind() {
    AdvertisementActivity target = this.target;
    // The first unbind nulls target, so a second unbind throws. The activity's onDestroy nulls its
    // Unbinder after one call, so it never calls unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAd = null;
    target.rlKillAd = null;
    target.tvCountDown = null;

    viewIvAd.setOnClickListener(null);
    viewIvAd = null;
    viewRlKillAd.setOnClickListener(null);
    viewRlKillAd = null;
  }
}
