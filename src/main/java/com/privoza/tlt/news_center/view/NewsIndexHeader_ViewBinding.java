/*
 * Connects a NewsIndexHeader to its child views. The constructor looks up each annotated id under
 * the source view, stores the views in the header's fields, and attaches click listeners to the
 * three news rows that forward to the header's onClick. unbind reverses this once by clearing the
 * fields and listeners, and a second call throws.
 */
package com.privoza.tlt.news_center.view;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;

public class NewsIndexHeader_ViewBinding implements Unbinder {
  private NewsIndexHeader target;

  private View viewItemRewardNews;

  private View viewItemSocialGroupNews;

  private View viewItemOrderNews;

  public NewsIndexHeader_ViewBinding(NewsIndexHeader target) {
    // Searches the header's own children for the ids.
    this(target, target);
  }

  public NewsIndexHeader_ViewBinding(final NewsIndexHeader target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another type, so a layout change fails at bind time instead of later.
    target.rtvNewsIndexSearch = Utils.findRequiredViewAsType(source, R.id.rtv_news_index_search, "field 'rtvNewsIndexSearch'", RTextView.class);
    target.gridViewNewsIndex = Utils.findRequiredViewAsType(source, R.id.grid_view_news_index, "field 'gridViewNewsIndex'", GridView.class);
    view = Utils.findRequiredView(source, R.id.item_reward_news, "field 'itemRewardNews' and method 'onClick'");
    target.itemRewardNews = Utils.castView(view, R.id.item_reward_news, "field 'itemRewardNews'", NewsItem.class);
    // Kept apart from the header's field so that unbind can still remove the listener after the
    // header's fields are nulled.
    viewItemRewardNews = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_social_group_news, "field 'itemSocialGroupNews' and method 'onClick'");
    target.itemSocialGroupNews = Utils.castView(view, R.id.item_social_group_news, "field 'itemSocialGroupNews'", NewsItem.class);
    viewItemSocialGroupNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_order_news, "field 'itemOrderNews' and method 'onClick'");
    target.itemOrderNews = Utils.castView(view, R.id.item_order_news, "field 'itemOrderNews'", NewsItem.class);
    viewItemOrderNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NewsIndexHeader target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rtvNewsIndexSearch = null;
    target.gridViewNewsIndex = null;
    target.itemRewardNews = null;
    target.itemSocialGroupNews = null;
    target.itemOrderNews = null;

    viewItemRewardNews.setOnClickListener(null);
    viewItemRewardNews = null;
    viewItemSocialGroupNews.setOnClickListener(null);
    viewItemSocialGroupNews = null;
    viewItemOrderNews.setOnClickListener(null);
    viewItemOrderNews = null;
  }
}
