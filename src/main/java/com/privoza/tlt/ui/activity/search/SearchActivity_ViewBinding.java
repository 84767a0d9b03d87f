/*
 * Connects SearchActivity's annotated fields and click handlers to views in its layout, and undoes
 * this on unbind. The back and search buttons both route to onViewClicked(View), which tells them
 * apart by view id; the history delete button goes to the overload with no argument. The input
 * field and tag layouts are not set here, since the activity looks them up itself.
 */
package com.privoza.tlt.ui.activity.search;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind, so a second unbind finds it null and throws.
   */
  private SearchActivity target;

  /**
   * These views are kept only so that unbind can detach their listeners.
   */
  private View ibSearchBackView;

  private View tvSearchView;

  private View ibSearchHistoryDeleteView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no source view given, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised if the view is absent from the layout.
    view = Utils.findRequiredView(source, R.id.ib_search_back, "field 'ibSearchBack' and method 'onViewClicked'");
    target.ibSearchBack = Utils.castView(view, R.id.ib_search_back, "field 'ibSearchBack'", ImageButton.class);
    ibSearchBackView = view;
    // Debouncing drops a rapid second click, so one tap leads to a single finish or search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHotSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_hot_search_title, "field 'tvHotSearchTitle'", TextView.class);
    target.rlSearchHistory = Utils.findRequiredViewAsType(source, R.id.rl_search_history, "field 'rlSearchHistory'", RelativeLayout.class);
    target.recycleHotSearchKey = Utils.findRequiredViewAsType(source, R.id.recycle_hot_search_key, "field 'recycleHotSearchKey'", RecyclerView.class);
    // Only a listener is attached here, since the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.ib_search_history_delete, "method 'onViewClicked'");
    ibSearchHistoryDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibSearchBack = null;
    target.tvSearch = null;
    target.tvHotSearchTitle = null;
    target.rlSearchHistory = null;
    target.recycleHotSearchKey = null;

    // Detaching the listeners drops their references to the activity.
    ibSearchBackView.setOnClickListener(null);
    ibSearchBackView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    ibSearchHistoryDeleteView.setOnClickListener(null);
    ibSearchHistoryDeleteView = null;
  }
}
