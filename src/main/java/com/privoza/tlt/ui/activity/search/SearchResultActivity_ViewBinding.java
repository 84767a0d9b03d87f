/*
 * Binds the title bar and result view of SearchResultActivity from its layout, and clears them on
 * unbind. No click handlers are set, so unbind only nulls the two fields and guards against
 * running twice.
 */
package com.privoza.tlt.ui.activity.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.TouTiaoView;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // With no source view given, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    this.target = target;

    // Both views are required, so one missing from the layout fails at bind time.
    target.titleSearchResult = Utils.findRequiredViewAsType(source, R.id.title_search_result, "field 'titleSearchResult'", TemplateTitle.class);
    target.mTouTiaoView = Utils.findRequiredViewAsType(source, R.id.view_search_toutiao, "field 'mTouTiaoView'", TouTiaoView.class);
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleSearchResult = null;
    target.mTouTiaoView = null;
  }
}
