/*
 * Binds the search box and result container of SearchForumResultActivity, and routes the back and
 * search buttons to its onViewClicked(View), which tells them apart by view id. unbind clears the
 * fields and listeners once; a second call throws.
 */
package com.privoza.tlt.ui.activity.search;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.REditText;
import com.privoza.tlt.R;

public class SearchForumResultActivity_ViewBinding implements Unbinder {
  private SearchForumResultActivity target;

  private View ibSearchResultBackView;

  private View tvSearchView;

  public SearchForumResultActivity_ViewBinding(SearchForumResultActivity target) {
    // With no source view given, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SearchForumResultActivity_ViewBinding(final SearchForumResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Both fields are required, so a view missing from the layout fails at bind time.
    target.retSearch = Utils.findRequiredViewAsType(source, R.id.ret_search, "field 'retSearch'", REditText.class);
    target.searchResultContainer = Utils.findRequiredViewAsType(source, R.id.search_result_container, "field 'searchResultContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_search_result_back, "method 'onViewClicked'");
    ibSearchResultBackView = view;
    // Debouncing keeps a quick double tap from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchForumResultActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.retSearch = null;
    target.searchResultContainer = null;

    // Detaching the listeners drops their references to the activity.
    ibSearchResultBackView.setOnClickListener(null);
    ibSearchResultBackView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
