/*
 * ButterKnife view binding for NewsListFragment: it finds the required TouTiaoView and assigns it
 * to mTouTiaoView, then nulls that field on unbind. A second unbind throws IllegalStateException
 * because the target is cleared first.
 */
package com.privoza.tlt.ui.fragment.toutiao;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TouTiaoView;

public class NewsListFragment_ViewBinding implements Unbinder {
  private NewsListFragment target;

  public NewsListFragment_ViewBinding(NewsListFragment target, View source) {
    this.target = target;

    target.mTouTiaoView = Utils.findRequiredViewAsType(source, R.id.view_toutiao_list, "field 'mTouTiaoView'", TouTiaoView.class);
  }

  @Override
  public void unbind() {
    NewsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTouTiaoView = null;
  }
}
